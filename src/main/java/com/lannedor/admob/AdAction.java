/*
 * Turns a delimited action string into a numeric type plus string parameters, and carries it out
 * against an Android Context. parse splits the string and builds the object. execute then switches
 * on the type to open a URI, open the dialer, compose an SMS, overlay a full-screen
 * AdWebContainer, send an email, or open a URI with a fallback. Each branch wraps its intent work
 * in a try that only prints exceptions, but the log call before it reads params outside that try.
 */
package com.lannedor.admob;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;
import android.view.ViewGroup;

import com.lannedor.admob.webbridge.AdWebContainer;

import java.util.ArrayList;
import java.util.List;

class AdAction{
	
	int actionType;
	String [] params;
	
	public AdAction(int type, String[] parArray) {
		actionType=type;
		params=parArray;
	}

	/**
	 * Splits on the literal "#$". The first piece must parse as an int, and the rest become params
	 * in order. For example, "101#$5551234" yields type 101 with params ["5551234"]. Null or blank
	 * input, or a non-numeric first piece, returns null.
	 */
	public static AdAction parse(String actionPath){
		AdAction action=null;
		if(actionPath==null || actionPath.trim().length()==0)
			return action;
		
		try{
			String [] arr=actionPath.split("#\\$");
			int type=Integer.parseInt(arr[0]);
			List<String> pars= new ArrayList<String>();
			for (int i = 1; i < arr.length; i++) {
				pars.add(arr[i]);
			}
			String[] paramArray=pars.toArray(new String[pars.size()]);
			action= new AdAction(type, paramArray);

		}
		catch(Exception e){
			e.printStackTrace();
		}
		return action;
	}
	
	public void execute(Context context,final AdView adView){
		
		// A type matching no case falls through and does nothing.
		switch(actionType){
		
			case 100: //open uri
				Log.i("AdCando", "ActionView Uri="+params[0]);
				try{
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(params[0])));
				}
				catch(Exception e){
					e.printStackTrace();
				}
				break;
				
			case 101: //dial number
				Log.i("AdCando", "ActionCall Tel="+params[0]);
				try{
					// Uri.encode escapes the number so characters such as '#' survive inside the
					// tel: URI.
					context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(params[0]))));
				}
				catch(Exception e){
					e.printStackTrace();
				}				
				break;
				
			case 102: //send sms
				Log.i("AdCando", "ActionSMS Tel="+params[0]);
				try{
					Intent smsIntent = new Intent(Intent.ACTION_VIEW);
					// This MIME type together with the address and sms_body extras sends the
					// intent to the messaging app with recipient and text filled in; params[1]
					// must exist.
					smsIntent.setType("vnd.android-dir/mms-sms");
					smsIntent.putExtra("address", params[0]);
					smsIntent.putExtra("sms_body", params[1]);					
					context.startActivity(smsIntent);
				}
				catch(Exception e){
					e.printStackTrace();
				}
				break;
			case 103: //full screen browser
				Log.i("AdCando", "ActionBrowseFull Uri="+params[0]);
				try{

					AdWebContainer browser= new AdWebContainer(context,true,true);
				    browser.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				    browser.setTag("adaFullAd");
				    // The browser is added to the first child of the content view in adView's
				    // window. The adaFullAd tag set above is what AdView.removeFullScreenAd
				    // searches for to take it down again.
				    ViewGroup decor = (ViewGroup) adView.getRootView().findViewById(android.R.id.content);				
					ViewGroup content = (ViewGroup) decor.getChildAt(0);
					content.addView(browser);
					browser.loadUrl(params[0]);				
				}
				catch(Exception e){
					e.printStackTrace();
				}
				
	    		break;

			case 104: //send email
				Log.i("AdCando", "ActionEmail Uri="+params[0]);
				try{
					// This case needs at least three params; fewer throw, and the exception is
					// caught and printed.
					Intent intent=EmailIntentFactory.createEmailIntent(context, params[0],params[1],params[2]);
					context.startActivity(intent);
				}
				catch(Exception e){
					e.printStackTrace();
				}
				
	    		break;
			case 105: //open uri, falling back to an alternative uri
				Log.i("AdCando", "ActionAltUri="+params[0]+","+params[1]);
				try{
					Intent intent= new Intent(Intent.ACTION_VIEW, Uri.parse(params[0]));					
					// The query finds whether any installed activity can handle the first URI.
					// Only when none can is the second URI opened, and that one is not checked
					// beforehand.
					List<ResolveInfo> resolves = context.getPackageManager().queryIntentActivities(intent, 0);					
					if (resolves != null && resolves.size() > 0) {						
						context.startActivity(intent);
				    }							
					else{					
						intent= new Intent(Intent.ACTION_VIEW, Uri.parse(params[1]));
						context.startActivity(intent);						
					}
		    	}catch(Exception e){
		    		e.printStackTrace();
		    	}
				break;
			}
	}	
}
