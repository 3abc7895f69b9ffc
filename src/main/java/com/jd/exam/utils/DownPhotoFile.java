package com.jd.exam.utils;

import android.os.Environment;

import com.jd.exam.http.business.GetData;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DownPhotoFile {

	/**
	 * Shared by all calls of downPhoto and downPhotoURL: while one call is inside
	 * GetData.downfile, a concurrent call skips its own download.
	 */
	protected static AtomicBoolean isWorking = new AtomicBoolean(false);
	
	/**
	 * Matches a letter scheme, then "://", then every following non-whitespace character, so a
	 * quote or tag end written right after the URL is part of the match.
	 */
	private static final String regEx_URL ="[a-zA-z]+://[^\\s]*"; 
	private static final Pattern p_url = Pattern.compile(regEx_URL,Pattern.CASE_INSENSITIVE);  
	private static FileUtils fileUtils = new FileUtils();
	
	/*
	 * download the photo in the question detail
	 */
    public static String downPhoto(String inputString) throws Exception{
    	
    	
		Matcher m_url = p_url.matcher(inputString);  
		while(m_url.find()){		
	                 //得到目标url
	                 String down_m_url = m_url.group();
	                 
	                 final String photoUrl = down_m_url.substring(0, (down_m_url.length()-1));  
	                 
			//download picture
	                final String photoName = MD5Utils.md5(photoUrl);
					final GetData gd = new GetData();
					
					// download if not existed
					DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack() {
						@Override
						public void run(DoWorking dwork) throws Exception {
							gd.downfile(photoUrl, "test/", photoName);
						}
					});
			}
		
	      
      // Returns the input unchanged; URLs are rewritten only by ReplaceURL.
      return inputString;
		}
    
    /*
	 * download the photo URL
	 */
    public static String downPhotoURL(String downUrl) throws Exception{
    	
    	// Hashes the URL as given, without dropping a final character as downPhoto does.
    	final String photoName = MD5Utils.md5(downUrl);
		final GetData gd = new GetData();
		
		// download if not existed
		DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack() {
			@Override
			public void run(DoWorking dwork) throws Exception {
				gd.downfile(downUrl, "test/", photoName);
			}
		});
      return downUrl;
		}
    
    /*
   	 * is the file existed in the local file
   	 */
       public static boolean isPhotoExist(String inputString) throws Exception{
       	
    		Matcher m_url = p_url.matcher(inputString);  
    		while(m_url.find()){		
    	                 //得到目标url
    	                 String down_m_url = m_url.group();
    	                 
    	                 // Same trimming and hashing as downPhoto, so both arrive at the same file
    	                 // name.
    	                 final String photoUrl = down_m_url.substring(0, (down_m_url.length()-1));  
    	                 
    	                final String photoName = MD5Utils.md5(photoUrl);
    	                // Returns true as soon as any URL's file exists; returns false when none
    	                // exist or the text has no URL.
    	                if(fileUtils.isFileExist("test/" + photoName)){
    	                    return true;
    	                }
    		}
            return false;
   		}
       
       /*
      	 * is the file existed in the local file
      	 */
          public static boolean isPhotoOptionsExist(String urlString) throws Exception{
          	
   	                // Hashes the whole string, which matches the naming used by downPhotoURL.
   	                final String photoName = MD5Utils.md5(urlString);
   	                if(fileUtils.isFileExist("test/" + photoName)){
   	                    return true;
   	                }
                
                return false;
      		}
          
          /*
           * replace the photo url with local path
           */
          public static String ReplaceURL(String inputString) throws Exception{
          	String replaceUrl="";  
  			Matcher m_url = p_url.matcher(inputString);  
  			while(m_url.find()){  
  	                 //得到目标url
  	                 String down_m_url = m_url.group();
  	                 
  	                 final String photoUrl = down_m_url.substring(0, (down_m_url.length()-1)); 
  	                 
  	                 //替换掉逻辑地址 成为新的url
  	                final String photoName = MD5Utils.md5(photoUrl);
	                replaceUrl = "file://"+Environment.getExternalStorageDirectory().getAbsolutePath()+"/test/"+photoName;
  	                // The matcher keeps scanning the original text, so reassigning inputString
  	                // does not disturb it. replace rewrites every occurrence of this URL at once.
  	                inputString = inputString.replace(photoUrl, replaceUrl);  
  	                

  			}
        return inputString;
  		}
          
          /*
           * get the local path for the photo url
           */
          public static String getLocalURL(String url) throws Exception{
          	String localPath="";  
  	                 
  	                final String photoName = MD5Utils.md5(url);
  	                // Same directory as ReplaceURL, but the URL is hashed whole, as downPhotoURL
  	                // does.
  	                localPath = "file://"+Environment.getExternalStorageDirectory().getAbsolutePath()+"/test/"+photoName;
        return localPath;
  		}
    
    
}
