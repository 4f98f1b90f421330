/*
 * Converts regard records into Message objects, either one at a time or as a whole list.
 */
package com.renlenex.onebyone.data.model;

import java.util.ArrayList;
import java.util.List;

public class Regard {
	//游记ID
	public String itineraryId;
	
	//消息类型
	public int type;
	
	//游记名称
	public String itineraryName;
	
	//指点内容
	public String content;
	
	//发布时间
	public String publishTime;
	
	//分组Id
	public String groupId;
	
	/**
	 * Returns null, not an empty list, for null or empty input. Null entries are skipped, so the
	 * result may be shorter than the input.
	 */
	public static List<Message> convertToMessage(List<Regard> from){
		if( from == null || from.isEmpty()) return null;
		
		List<Message> result = new ArrayList<Message>();
		for( Regard regard : from){
			if(regard == null) continue;
			Message message = convertToMessage(regard);
			if(message != null){
				result.add(message);
			}
		}
		
		return result;
	}
	
	public static Message convertToMessage( Regard from){
		if(from==null) return null;
		
		Message message = new Message();
		message.setMessageContent(from.content);
		message.setMessageTime(from.publishTime);
		message.setMessageType(from.type);
		message.setMessageFrom(from.itineraryName);
		if(message.getMessageType() == 1){
			message.setMessageTitle("");
		}else if( message.getMessageType() == 2 ){
			message.setMessageTitle("");
		}
		// Builds a composite id from three parts; for example, itinerary A1, group G2 and type 1
		// give A1_G2_1, and a null part appears as the text null.
		message.setRegardId(from.itineraryId+"_"+from.groupId+"_"+from.type);
		return message;
	}
}
