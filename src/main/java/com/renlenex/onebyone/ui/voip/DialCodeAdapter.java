/*
 * List adapter and section indexer for the country dial-code picker. The constructor records, for
 * each pinyin key, the position of its first entry, and sorts the keys into the section array.
 * getView shows a letter header wherever a row's key differs from the previous row's. The letter
 * sidebar jumps to a group through getPositionForSection. Headers and the index map line up only
 * when the list arrives ordered by key, since both look only at first occurrences and neighbouring
 * rows.
 */
package com.renlenex.onebyone.ui.voip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.renlenex.onebyone.data.model.DialCode;
import com.renlenex.onebyone.travel.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

class DialCodeAdapter extends BaseAdapter implements SectionIndexer{
	private List<DialCode> dialCodes;
	private LayoutInflater inflater;
	private String[] sections;
	/**
	 * Maps each key to the position of its first entry, and later duplicates of that key are
	 * skipped.
	 */
	private HashMap<String, Integer> indexMap;
	
	final VoipDialCodeActivity activity;

	public DialCodeAdapter(VoipDialCodeActivity activity, Context context,
			List list) {
		super();
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
		this.dialCodes = list;
		this.indexMap = new HashMap<String, Integer>();
		for (int i=0; i < dialCodes.size(); i++) {
			String py = dialCodes.get(i).getPy();
			if (!indexMap.containsKey(py)) {
				indexMap.put(py, i);
			}
		}
		Set<String> sectionLetters = indexMap.keySet();
		ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
		// Keys are sorted lexically, so section indexes follow alphabetical order whatever the
		// list order is.
		Collections.sort(sectionList);
		sections = new String[sectionList.size()];
		sectionList.toArray(sections);
	}

	@Override
	public int getCount() {
		return dialCodes.size();
	}

	@Override
	public Object getItem(int position) {
		return dialCodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DialCodeViewHolder holder = null;
		// Reuses the recycled row's holder to skip repeated findViewById lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dial_code_item, null);
			holder = new DialCodeViewHolder();
			holder.alphaView = (TextView) convertView.findViewById(R.id.alpha);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.country_name);
			holder.codeView = (TextView) convertView
					.findViewById(R.id.dial_code);
			convertView.setTag(holder);
		} else {
			holder = (DialCodeViewHolder) convertView.getTag();
		}
		DialCode dialCode = dialCodes.get(position);

		String name = dialCode.getName();
		String code = dialCode.getCode();

		holder.nameView.setText(name);
		holder.codeView.setText("+" + code);

		// show the letter header only on the first item of each letter group
		String lastSection = " ";
		if (position - 1 >= 0) {
			lastSection = dialCodes.get(position - 1).getPy();
		}

		if (!lastSection.equals(dialCodes.get(position).getPy())) {

			holder.alphaView.setVisibility(View.VISIBLE);
			holder.alphaView.setText(dialCodes.get(position).getPy());

		} else {
			holder.alphaView.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public int getPositionForSection(int section) {
		try{
			// section is a char code, e.g. 66 becomes "B". A letter with no entry makes the
			// unboxing throw, and the catch returns -1, so the list stays where it is.
			String letter = String.valueOf((char)section);
			return indexMap.get(letter);
		}catch(Exception e){
			return -1;
		}
		
	}

	@Override
	public int getSectionForPosition(int position) {
		// Linear search over the sorted keys, and a key that is not found yields section 0.
		String py = dialCodes.get(position).getPy();
		for (int i = 0; i < sections.length; i++) {
			if (sections[i].equals(py)) {
				return i;
			}
		}
		return 0;
	}

	@Override
	public Object[] getSections() {
		// Returns the sorted keys, and index i here matches the values from getSectionForPosition.
		return sections;
	}

}
