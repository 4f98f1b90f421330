/*
 * Routes taps on the home grid by position. The positions follow the order in which
 * WindmilNavigation builds its five items: itinerary, guide, phone, travel protection and data
 * flow. Three positions choose their target by login type: type 1 gets one screen and every other
 * type gets another. Positions outside 0 to 4 start nothing.
 */
package com.renlenex.onebyone.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renlenex.onebyone.ui.itinerary.ItineraryActivity;
import com.renlenex.onebyone.ui.manager.RescueServiceManagerActivity;
import com.renlenex.onebyone.ui.map.Map2Activity;
import com.renlenex.onebyone.ui.rescue.RescueActivity;
import com.renlenex.onebyone.ui.voip.VoipActivity;
import com.renlenex.onebyone.ui.wifiManager.NetWorkFlowActivity;
import com.renlenex.onebyone.ui.wifiManager.WifiControlCenter;

class NavigationItemClickListener implements AdapterView.OnItemClickListener {

    final WindmilNavigation navigation;
    
    NavigationItemClickListener(WindmilNavigation navigation) {
        this.navigation = navigation;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
        Intent intent = new Intent();
        // Each case starts exactly one activity from the same fresh intent.
        switch (i) {
        case 0: // 行程
            intent.setClass(navigation, ItineraryActivity.class);
            navigation.startActivity(intent);
            break;
        case 1: // 领队
            // mapType 0 and from 1 go to whichever screen is chosen below.
            intent.putExtra("mapType", 0);
            intent.putExtra("from", 1);
            // Login type 1 opens Map2Activity; every other type, including 2, opens
            // MemberActivity.
            if (navigation.getUserType() == 1) {
                intent.setClass(navigation, Map2Activity.class);
                navigation.startActivity(intent);
            } else {
                intent.setClass(navigation, MemberActivity.class);
                navigation.startActivity(intent);
            }
            break;
        case 2: // 电话
            intent.setClass(navigation, VoipActivity.class);
            navigation.startActivity(intent);
            break;
        case 3: // 旅行保障
            // Type 1 opens RescueActivity and any other type opens RescueServiceManagerActivity;
            // for type 2, onCreate also relabels this item.
            intent.setClass(navigation, navigation.getUserType() == 1 ? RescueActivity.class
                    : RescueServiceManagerActivity.class);
            navigation.startActivity(intent);
            break;
        case 4: // 上网流量
            // Type 1 opens NetWorkFlowActivity and every other type opens WifiControlCenter.
            intent.setClass(navigation, navigation.getUserType() ==
                    1 ? NetWorkFlowActivity.class
                    : WifiControlCenter.class);
            navigation.startActivity(intent);
            break;
        }
    }
}
