/*
 * Dialog built from one layout whose title and both buttons stay hidden until their setters show
 * them; it can also show a radio list. setChoices inflates one radio button per name and maps each
 * button's id to its name and value. When a button is checked, ChoiceCheckListener reports that
 * pair to choiceListener and dismisses the dialog.
 */
package com.renlenex.onebyone.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renlenex.onebyone.travel.R;

import java.util.HashMap;

public class MessageDialog extends Dialog {
    TextView titleView;
    TextView messageView;
    Button positiveButton;
    Button negativeButton;

    /************************** for choise adapter ********************************/
    RadioGroup choiceGroup;
    /**
     * Keys are radio button ids as strings. Each value pairs the name and value from the same
     * index.
     */
    HashMap<String, Pair<String, Object>> choiceMap = new HashMap<String, Pair<String, Object>>();
    /**
     * Created along with the dialog and attached to choiceGroup only by setChoices.
     */
    RadioGroup.OnCheckedChangeListener checkedListener = new ChoiceCheckListener(this);
    OnChoiceListener choiceListener;
    String[] items;

    public MessageDialog(Context context){
    	super(context,R.style.transparent_dialog);
    	setContentView(R.layout.dialog_message_layout);
    	titleView = (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(R.id.message);
        positiveButton = (Button) findViewById(R.id.button1);
        negativeButton = (Button) findViewById(R.id.button2);
        choiceGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        positiveButton.setVisibility(View.GONE);
        negativeButton.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
    }
    
    
    /**
     * Creates a dialog with a left-aligned message.
     * 
     * @param context
     * @param left not read
     */
    public MessageDialog(Context context,boolean left) {
        super(context, R.style.transparent_dialog);

        setContentView(R.layout.dialog_message_layout);

        titleView = (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(R.id.message);
        messageView.setGravity(Gravity.LEFT);
        positiveButton = (Button) findViewById(R.id.button1);
        negativeButton = (Button) findViewById(R.id.button2);
        choiceGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        positiveButton.setVisibility(View.GONE);
        negativeButton.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
    }

    /**
     * The listener is wrapped in a DialogButtonClickListener together with this dialog, and the
     * button is then made visible.
     */
    public void setNegativeButton(CharSequence text,
            final View.OnClickListener listener) {
        negativeButton.setOnClickListener(new DialogButtonClickListener(this, listener));
        negativeButton.setText(text);
        negativeButton.setVisibility(View.VISIBLE);
    }

    public void setPositiveButton(CharSequence text,
            final View.OnClickListener listener) {
        positiveButton.setOnClickListener(new DialogButtonClickListener(this, listener));
        positiveButton.setText(text);
        positiveButton.setVisibility(View.VISIBLE);
    }

    public void setTitle(int textId) {
        titleView.setText(textId);
        titleView.setVisibility(View.VISIBLE);
    }

    /**
     * A null or empty title leaves the title view unchanged, so it stays hidden if it was never
     * shown.
     */
    public void setTitle(CharSequence title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    /**
     * choiceValues must be at least as long as choiceNames. The message and the negative button
     * are hidden, while the positive button keeps its state.
     */
    public void setChoices(String[] choiceNames, Object[] choiceValues,
            OnChoiceListener listener) {
        this.choiceListener = listener;
        messageView.setVisibility(View.GONE);
        negativeButton.setVisibility(View.GONE);
        choiceGroup.setVisibility(View.VISIBLE);
        choiceGroup.setOnCheckedChangeListener(checkedListener);
        items = choiceNames;
        for (int i = 0; i < choiceNames.length; i++) {
            // With attachToRoot set, inflate returns choiceGroup itself, so choiceGroup must start
            // empty for child i to be the button just added.
            RadioGroup group = (RadioGroup) getLayoutInflater().inflate(
                     R.layout.dialog_item_radiobutton, choiceGroup, true);
            RadioButton radio = (RadioButton) group.getChildAt(i);
            // The name is shown as parsed HTML, but choiceMap keeps the raw string.
            radio.setText(Html.fromHtml(choiceNames[i]));
            choiceMap.put(String.valueOf(radio.getId()),
                    new Pair<String, Object>(choiceNames[i], choiceValues[i]));
        }
    }
}
