/*
 * Turns a fastjson array into Question objects. It also splits a question's HTML-like detail text
 * into one image URL and the text with the image tag removed. The four static index fields keep
 * the positions found by the most recent getFinalQuestionDetail call and are shared by every
 * caller.
 */
package com.jd.exam.services;

import com.alibaba.fastjson.JSONArray;
import com.jd.exam.bean.common.Question;

public class QuestionServices {

	public static int titPhotoStartIndex=0;
	public static int titPhotoEndIndex=0;
	public static int removePhotoStartIndex=0;
	public static int removePhotoEndIndex=0;
	
	/**
	 * Builds one Question per array element, in order; an empty array gives an empty array.
	 */
	public static Question[] decodeQuestionArray(JSONArray jsonArray)
	{
		Question[] questions = new Question[jsonArray.size()];
        for(int i=0;i < questions.length;i++)
        {
        	questions[i] = new Question(jsonArray.getJSONObject(i));
        }
        return questions;
	}

	/*
	 * get tit photourl & final question*/
	public static String getFinalQuestionDetail(final String detail){
		String photoUrl = null;
		String finalDetail = null;
		
		// Only details containing "http", "/>" and "<img" are parsed. Any other input returns
		// "null,null".
		if(detail.contains("http") && detail.contains("/>") && detail.contains("<img"))
		{
			// extract the photo url
			String trimmedDetail = detail.trim();
			titPhotoStartIndex = trimmedDetail.indexOf("http");
			if(trimmedDetail.contains("jpg"))
			{	
				titPhotoEndIndex = trimmedDetail.indexOf("jpg");
				photoUrl = trimmedDetail.substring((titPhotoStartIndex),(titPhotoEndIndex+3));
			}
			else if(trimmedDetail.contains("jpeg")){
				
				titPhotoEndIndex = trimmedDetail.indexOf("jpeg");
				photoUrl = trimmedDetail.substring((titPhotoStartIndex),(titPhotoEndIndex+4));
			}
			else if(trimmedDetail.contains("png")){
				titPhotoEndIndex = trimmedDetail.indexOf("png");
				photoUrl = trimmedDetail.substring((titPhotoStartIndex),(titPhotoEndIndex+3));
			}
			
			// remove the original photo
			removePhotoStartIndex = trimmedDetail.indexOf("<img");
			// The cut runs from the first "<img" to the last "/>", so with two image tags
			// everything between them is removed too.
			removePhotoEndIndex = trimmedDetail.lastIndexOf("/>");
			String removeStrings = trimmedDetail.substring(removePhotoStartIndex, (removePhotoEndIndex+2));
			finalDetail = trimmedDetail.replace(removeStrings, "");
			
		}
		
		// Both parts are joined with a comma, and a part that was never set prints as "null".
		return photoUrl+","+finalDetail;
	}
	
	
}
