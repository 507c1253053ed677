/*
 * SAX handler that builds a list of TopChannel objects, one per ITEM element, filling each
 * channel's name from CATNAME text. tagName holds the element opened most recently, so characters
 * assigns text to it. startDocument resets the list, and getObjectList returns it after parsing.
 */
package com.zennefen.daily.manager;

import com.zennefen.daily.entry.TopChannel;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class NewsInfoChannelHandler extends BaseHandler {
	public static final String TAG_CHANNELID = "CATID";//栏目ID
	public static final String TAG_CHANNELNAME = "CATNAME";//栏目名称
	public static final String TAG_CHANNELURL = "CATURL";//栏目URL
	private String tagName;
	private List<TopChannel> channels;
	private TopChannel channel;
	
	@Override
	public List<TopChannel> getObjectList() {
		return channels;
	}
	
	@Override
	public void startDocument() throws SAXException {
		channels = new ArrayList<TopChannel>();
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		
		tagName = localName;
		
		if(localName.equalsIgnoreCase("ITEM")){
			channel = new TopChannel();
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if(localName.equalsIgnoreCase("ITEM")){
			channels.add(channel);
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// CATNAME text can arrive across several characters calls, so each trimmed piece, with
		// tag-like fragments removed by the regex, is appended to the name instead of replacing
		// it.
		String str = new String(ch, start, length).replaceAll("<[.[^<]]*>", "").trim();
		if(tagName.equalsIgnoreCase(TAG_CHANNELID)){
		}else if(tagName.equalsIgnoreCase(TAG_CHANNELNAME)){
			channel.setName(channel.getName() + str);
		}else if(tagName.equalsIgnoreCase(TAG_CHANNELURL)){
		}
	}
}
