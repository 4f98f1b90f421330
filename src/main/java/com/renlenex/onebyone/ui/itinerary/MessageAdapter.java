/*
 * Feeds the fragment's message list to a ListView, inflating item_msg rows. Each row's three text
 * views are cached in a MessageViewHolder stored as the row's tag. A row shows the message time
 * without seconds, a title/subject/content block colored and flagged by read state, and the sender
 * line.
 */
package com.renlenex.onebyone.ui.itinerary;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlenex.onebyone.data.model.Message;
import com.renlenex.onebyone.travel.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class MessageAdapter extends BaseAdapter {
   final MessageFragment fragment; 
	private Context context;
	private List<Message> messages;  
	 private LayoutInflater inflater = null; 
	/**
	 * The given list is kept by reference and is raw-typed; a null list counts as empty.
	 */
	public MessageAdapter(MessageFragment f,Context context,List list) {
		this.fragment=f;
		this.context=context;
		this.messages = list;
		this.inflater  = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages == null ? null : messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they change when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup group) {
		if(getCount() == 0) return null;
		Object obj = getItem(position);
		if(!(obj instanceof Message)) return null;
		final Message msg = (Message)obj;
		MessageViewHolder holder;
		// Only new rows inflate and look up their views; a recycled row reuses the holder from its
		// tag.
		if(view == null){
			holder = new MessageViewHolder(this); 
			view = inflater.inflate(R.layout.item_msg, null);
			holder.timeView = (TextView)view.findViewById(R.id.msgTimeView);
			holder.contentView = (TextView)view.findViewById(R.id.msgContentView);
			holder.fromView = (TextView)view.findViewById(R.id.msgFromView);
			view.setTag(holder); 
		}else{
			holder = (MessageViewHolder)view.getTag();
		}
		
		// Both branches set the color and the indicator because a recycled row still carries the
		// previous message's state.
		if(msg.isRead()){ 
			holder.contentView.setTextColor(fragment.getResources().getColor(R.color.msg_read));
			// The read indicator is looked up on each bind because the holder does not keep it.
			view.findViewById(R.id.isread).setVisibility(View.INVISIBLE);
		}else{ 
			view.findViewById(R.id.isread).setVisibility(View.VISIBLE);
			holder.contentView.setTextColor(fragment.getResources().getColor(R.drawable.ic_tour_detail_back_color));
		}
		bindTime(holder.timeView,msg.getMessageTime()); 
		bindContent(holder.contentView,msg);
		bindFrom(holder.fromView,msg.getMessageFrom());
		return view;
	}

	/**
	 * 绑定消息时间
	 * @param timeView
	 * @param msgTime
	 */
	private void bindTime(TextView timeView, String msgTime) {
		if(timeView == null || TextUtils.isEmpty(msgTime)) return;
		// A time of 08:05:59 is shown as 08:05 with the date unchanged. Text that cannot be parsed
		// logs the stack trace and leaves the view's current text in place.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
		Date date;
		try {
			date = sdf.parse(msgTime);
			if(date==null) return;
		} catch (ParseException e) {
			e.printStackTrace();
			return ;
		}
		final SimpleDateFormat displayFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.CHINA);
		timeView.setText(displayFormat.format(date));
		
	}

	/**
	 * 绑定消息标题、主题和内容
	 * @param contentView
	 * @param msg
	 */
	private void bindContent(TextView contentView, Message msg) {
		if(contentView == null || msg == null) return;
		String title = msg.getMessageTitle(); 
		final String seperator=context.getString(R.string.switch_line);
		// The separator is added only after a non-empty title or subject, so a missing part leaves
		// no empty line; the content never gets one.
		title = TextUtils.isEmpty(title)?"":title+seperator;
		String subject = msg.getMessageSubject();
		subject=TextUtils.isEmpty(subject)?"":subject+seperator;
		String content = msg.getMessageContent(); 
		content = TextUtils.isEmpty(content) ? "" : content;
		
		// msg_content takes the title, subject and content in that order. The result is trimmed to
		// drop whitespace at the ends.
		String msgContent = String.format(context.getString(R.string.msg_content), title,subject,content);
		contentView.setText(msgContent.trim().trim());
	}

	private void bindFrom(TextView fromView, String msgFrom){
		if(fromView == null || TextUtils.isEmpty(msgFrom)) return;
		// msg_from is a format string that takes the sender.
		fromView.setText(String.format(fragment.getString(R.string.msg_from), msgFrom));
	}
	
	/**
	 * The message argument is only checked for null before the fragment reloads its local
	 * messages.
	 */
	protected void refresh(Message e) {
		if(e == null || messages == null) return; 
		fragment.loadLocalMessages();
	}

	 
}
