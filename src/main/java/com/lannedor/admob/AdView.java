/*
 * A RelativeLayout that requests, displays and animates an ad, configured from ada-namespace XML
 * attributes or from setters. loadAd builds an AdRequest and runs reloadRunnable. showAd, which
 * needs cachedAd in place, swaps in a web view or image, adds an optional close button and starts
 * the enter animation. playEnterAnimation moves state from 1 to 2 and playExitAnimation from 3 to
 * 4, with the listeners handling each animation's end. Touches act only in state 3. When a reload
 * time is set, showAd queues reloadRunnable again on the CountdownScheduler.
 */
package com.lannedor.admob;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lannedor.admob.views.FitImageView;
import com.lannedor.admob.views.StateColorImageView;
import com.lannedor.admob.webbridge.AdWebContainer;
import com.lannedor.admob.webbridge.AdWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AdView extends RelativeLayout {	
    Context context;    
    //ad characteristics
    String unitId;
    String size;
    /**
     * showAd reads type and path from this without a null check, so it must be set before showAd
     * runs.
     */
    CachedAd cachedAd;    
    AdMessageListener clickListener; 
    
    AdStateListener visibilityListener;
    int state=0;  // 0=idle, 1=ready, 2=entering, 3=visible, 4=exiting
    //other
    List<Integer> enterTransitions;
    List<Integer> exitTransitions;
    GestureDetector gestureDetector= new GestureDetector(new AdGestureListener(this));
    /**
     * loadAd returns early while this is true; this class only ever sets it.
     */
    boolean loading=false;
    boolean enabled=true;
    long enterDuration  = 1000;
    long exitDuration = 1000;    
    boolean autoLoad=false;
    /**
     * Seconds between reloads, where Long.MAX_VALUE means no reload. readAttributes raises
     * anything below 60 to 60, so an XML value of 30 becomes 60 and showAd schedules it as 60000
     * ms.
     */
    long reloadTime=Long.MAX_VALUE;    
    /**
     * While non-zero, gestures reported by gestureDetector are checked against clickCount in
     * onTouchEvent. At 0 that check is skipped and every ACTION_UP goes to the click path.
     */
    int clickThreshold =2;
    AdRequest request;
    int clickCount=0;
    boolean sensorsEnabled=false;
    CountdownScheduler adLoader;
    //Close button views
    StateColorImageView closeButton=null;
    boolean closeButtonEnabled=false;
    int closeButtonMarginRight=0;
    int closeButtonMarginTop=0;
    /**
     * XML inflation defaults this to ic_delete. The code-only constructor leaves -1, and showAd
     * sets an image only when it is above 0.
     */
    int closeButtonSrc=-1;
    /**
     * A negative size means WRAP_CONTENT for the close button. A negative hotspot means
     * onInterceptTouchEvent uses the button's own bounds.
     */
    int closeButtonSize=-1;
    int closeButtonHotspotSize=-1;
    
    AdHttpClient httpClient;

    public AdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        readAttributes(context,attrs);
        // readAttributes must run before init, because init uses autoLoad and enterTransitions
        // read from XML.
        init();
        
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        readAttributes(context,attrs);
        init();        
    }
    
    /**
     * Code-built views skip readAttributes. They get BANNER, empty transition lists and autoLoad
     * false, so nothing loads until setEnable(true) or other code calls loadAd.
     */
    public AdView(Context con) {
		super(con);
		context=con;
		size="BANNER";
		enterTransitions=new ArrayList<Integer>();
		exitTransitions=new ArrayList<Integer>();
		init();
	}
    
	void init() {	
		
		setTag("adaNormalAd");
		
		// Created here so showAd can schedule reloads on it.
		adLoader= new CountdownScheduler();		
		//use a software layer on Honeycomb and later
		if(Build.VERSION.SDK_INT>= android.os.Build.VERSION_CODES.HONEYCOMB)
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);		
		//hide if an enter animation is enabled
		if(enterTransitions!=null && enterTransitions.size()>0)
			setVisibility(View.GONE);
		//load ad if auto load is enabled
		if(autoLoad)
			loadAd();
	}
	
	
    private void readAttributes(Context context, AttributeSet attrs) {
		
    	unitId=AdUtils.getStringAttribute(context, attrs, "http://schemas.android.com/apk/lib/ada", "adUnit");
    	
    	enterTransitions=AdUtils.parseAnimationFlags(AdUtils.getStringAttribute(context, attrs, "http://schemas.android.com/apk/lib/ada", "adEnterTransition"));
    	exitTransitions=AdUtils.parseAnimationFlags(AdUtils.getStringAttribute(context, attrs, "http://schemas.android.com/apk/lib/ada", "adExitTransition")); 
    	
    	enterDuration=AdUtils.getLongAttribute(context, attrs, "http://schemas.android.com/apk/lib/ada","adEnterTransitionDuration",enterDuration);
    	exitDuration=AdUtils.getLongAttribute(context, attrs, "http://schemas.android.com/apk/lib/ada","adExitTransitionDuration",exitDuration);
    	
    	autoLoad=AdUtils.getBooleanAttribute(context, attrs, "http://schemas.android.com/apk/lib/ada", "adAutoLoad", true);
    	reloadTime=AdUtils.getLongAttribute(context, attrs, "http://schemas.android.com/apk/lib/ada", "adAutoReloadTime",Long.MAX_VALUE);
    	// Clamps the reload interval to at least 60 seconds; the absent-attribute default
    	// Long.MAX_VALUE passes through and still means no reload.
    	if(reloadTime<60)
    		reloadTime=60;
    	size=AdUtils.getStringAttribute(context, attrs, "http://schemas.android.com/apk/lib/ada", "adSize");
    	// XML inflation defaults a missing or empty adSize to BANNER; setSize can still set any
    	// string later.
    	if(TextUtils.isEmpty(size))
    		size="BANNER";
    	sensorsEnabled=AdUtils.getBooleanAttribute(context, attrs, "http://schemas.android.com/apk/lib/ada", "adSensors", false);
    	
    	//close button attributes
    	closeButtonEnabled=attrs.getAttributeBooleanValue("http://schemas.android.com/apk/lib/ada", "adCloseButtonEnable", false);
    	closeButtonSrc=attrs.getAttributeResourceValue("http://schemas.android.com/apk/lib/ada", "adCloseButtonSrc", android.R.drawable.ic_delete);
    	String closeRight=attrs.getAttributeValue("http://schemas.android.com/apk/lib/ada", "adCloseButtonMarginRight");
    	if(closeRight!=null)
    		closeButtonMarginRight= AdUtils.parseDimension(context, closeRight);
    	String closeTop=attrs.getAttributeValue("http://schemas.android.com/apk/lib/ada", "adCloseButtonMarginTop");
    	if(closeTop!=null)
    		closeButtonMarginTop= AdUtils.parseDimension(context, closeTop);
    	String closeSize=attrs.getAttributeValue("http://schemas.android.com/apk/lib/ada", "adCloseButtonSize");
    	if(closeSize!=null)
    		closeButtonSize= AdUtils.parseDimension(context, closeSize);
    	String closeHotspot=attrs.getAttributeValue("http://schemas.android.com/apk/lib/ada", "adCloseButtonHotspotSize");
    	if(closeHotspot!=null)
    		closeButtonHotspotSize= AdUtils.parseDimension(context, closeHotspot);
	}

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        
        // A BANNER forces an exact height of 50 dp whatever the parent offers; at density 2.0 that
        // is 100 px. Other sizes measure normally.
        if(size.equals("BANNER"))
        {        	
        	final float scale = getContext().getResources().getDisplayMetrics().density;
        	int height= (int)(50*scale);
        	setMinimumHeight(height);
        	heightMeasureSpec=MeasureSpec.makeMeasureSpec(height,MeasureSpec.EXACTLY);
        }                
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {				
		// Only a visible ad, state 3, consumes touches. When the detector reports a gesture and
		// clickCount equals clickThreshold, the ad exits. Otherwise a finger-up with both request
		// and cachedAd present starts an AdActionTask.
		if(state==3){
			if(clickThreshold!=0 && gestureDetector.onTouchEvent(event)){
				if(clickCount==clickThreshold)
					playExitAnimation();
			}
			else if(event.getAction()==MotionEvent.ACTION_UP && request!=null && cachedAd!=null){
				// From Honeycomb on, AsyncTask.execute runs tasks one at a time, so the thread
				// pool executor is named to avoid queuing behind unrelated tasks.
				if(Build.VERSION.SDK_INT>= android.os.Build.VERSION_CODES.HONEYCOMB)
					new AdActionTask(this, request,cachedAd).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				else
					new AdActionTask(this, request,cachedAd).execute();
			}
			return true;
		}
		return false;
	}
	

	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {	
		// Returning true routes touches to this view's onTouchEvent instead of the child web view
		// or image. Touches on the close button area are let through so its listener fires. With a
		// hotspot size the area is a square of that side around the button's centre: centre
		// (300,20) with hotspot 60 lets through x 270–330 and y -10–50.
		super.onInterceptTouchEvent(ev);
		if(closeButton!=null && closeButtonEnabled){
			if(closeButtonHotspotSize<0){
				if(ev.getX()>=closeButton.getLeft() && ev.getX()<=closeButton.getRight() &&
						ev.getY()>=closeButton.getTop() && ev.getY()<=closeButton.getBottom())
					return false;
			}
			else{
				int centerX=(closeButton.getLeft() + closeButton.getRight())/2;
				int centerY=(closeButton.getTop() + closeButton.getBottom())/2;
				if(ev.getX()>=centerX - closeButtonHotspotSize/2 && ev.getX()<=centerX + closeButtonHotspotSize/2 &&
						ev.getY()>=centerY - closeButtonHotspotSize/2 && ev.getY()<=centerY + closeButtonHotspotSize/2)
					return false;
			}
		}
		return true;
	}



	void loadAd(){
	
		if(enabled==false || loading==true)
			return;
		//load and show the ad. 		
		loading=true;
		// The request is kept in the request field, since onTouchEvent passes it to AdActionTask
		// when the ad is tapped.
		AdRequest req= new AdRequest();
		req.setCountry(33);
		req.setPlatform(1);
		req.setOperator(getOperator());
		req.setSize(size);
		req.setHost(unitId);
		req.setUuid(Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID));		
		request=req;
		// Runs on the calling thread, right after the request is stored.
		reloadRunnable.run();
		
	}
	
	/**
	 * The same runnable serves the first load here and the timed reloads that showAd queues on
	 * adLoader.
	 */
	Runnable reloadRunnable = new AdReloadRunnable(this);
	
	final void showAd(){
		
		//show ad if enabled
		if(enabled==false)
			return;
		
		// Clears the previous ad, close button and hotspot before the new ones go in.
		removeAllViews();		
		
		View adView=null; 		
		if(cachedAd.type.equalsIgnoreCase("Zip-Html")){
			//load html on browser
			AdWebView browser= new AdWebView(getContext(),true,false);
			
			adView=browser;
			browser.clearCache(false);
			browser.loadUrl("file://"+cachedAd.path);			
		}
		else if(cachedAd.type.equalsIgnoreCase("Image") 
				|| cachedAd.type.equalsIgnoreCase("Image-JPG") 
				|| cachedAd.type.equalsIgnoreCase("Image-PNG")
				|| cachedAd.type.equalsIgnoreCase("Image-GIF")){
			
			FitImageView imgView = new FitImageView(getContext());
			
			try{
				Bitmap bitmap=BitmapFactory.decodeFile(cachedAd.path);
				if(bitmap!=null){
					imgView.setImageBitmap(bitmap);
				}
				adView=imgView;
			}catch(Exception e){
				// A decode that returns null or throws still shows an empty FitImageView rather
				// than nothing.
				e.printStackTrace();				
				adView=imgView;
			}
		}		
		//if the provided ad-view is valid, show it and invoke reload message if needed.
		if(adView!=null){							
			
			adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		    addView(adView);  
		    // The close button is added after the ad so it draws on top, aligned to the top-right
		    // corner with the configured margins.
		    if(closeButtonEnabled){
		    	
		    	closeButton= new StateColorImageView(context);
		    	if(closeButtonSrc>0)
		    		closeButton.setImageResource(closeButtonSrc);
    			closeButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		    	closeButton.setOnClickListener(new AdClickListener(this));		    	
		    	LayoutParams closeParams= new LayoutParams((closeButtonSize>=0? closeButtonSize:LayoutParams.WRAP_CONTENT), (closeButtonSize>=0? closeButtonSize:LayoutParams.WRAP_CONTENT));		    	
		    	closeParams.addRule(ALIGN_PARENT_RIGHT);
		    	closeParams.addRule(ALIGN_PARENT_TOP);
		    	closeParams.setMargins(0, closeButtonMarginTop, closeButtonMarginRight, 0);
		    	addView(closeButton,closeParams);
		    	
		    	// A positive hotspot size adds a full-size view last, over everything, whose
		    	// touches go to an AdTouchListener.
		    	if(closeButtonHotspotSize>0){
		    		View closeHotspot= new View(context);
		    		LayoutParams hotParams=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			    	closeHotspot.setOnTouchListener(new AdTouchListener(this));
			    	addView(closeHotspot, hotParams);		    		
		    	}    		
		    }
			
		    state=1;
			//start enter animation			
			playEnterAnimation();
			postInvalidate();	
						
			// reloadTime is in seconds and CountdownEntry receives it in milliseconds.
			if(reloadTime!=Long.MAX_VALUE && reloadTime>=60){				
				adLoader.addEntry(new CountdownEntry(reloadRunnable, reloadTime*1000));				
			}
		}
		
	}
	

	/**
	 * Maps the SIM operator name, trimmed and in any letter case, to a code from 1 to 4. Any other
	 * name, or any exception such as a null name, gives 0.
	 */
	int getOperator() {
		int op=0;
		try{			
		 	TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String operatorName = manager.getSimOperatorName();			 
			if(operatorName.trim().equalsIgnoreCase("ir-mci"))
				op=1; 
			else if(operatorName.trim().equalsIgnoreCase("irancell"))
				op=2; 
			else if(operatorName.trim().equalsIgnoreCase("talia"))
				op=3; 
			else if(operatorName.trim().equalsIgnoreCase("rightel"))
				op=4; 
		 }		
		 catch(Exception e){
		 }
		return op;
	}

	void playEnterAnimation() {

		// Runs only from state 1, which showAd sets. A second call while entering does nothing.
		if(state==1){
			state=2;
			Animation animation=null;						
			int selectedType=0;			
			if(enterTransitions==null || enterTransitions.size()==0)
				selectedType=0;
			else if(enterTransitions.size()==1)			
				selectedType=enterTransitions.get(0);
			else{
				//if there are several types of enter animation, choose one at random.
				int index= (new Random()).nextInt(enterTransitions.size());
				selectedType =enterTransitions.get(index);
			}						
			setVisibility(View.VISIBLE);
			switch (selectedType) {
				case 1: //fade in
					animation=new AlphaAnimation(0.0f,1.0f);				
					break;
				case 2: //slide in from the bottom
					// Starts one parent height below its place and ends at its laid-out position.
					animation= new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, 
							TranslateAnimation.RELATIVE_TO_SELF, 0,   
							TranslateAnimation.RELATIVE_TO_PARENT, 1.0f, 
							TranslateAnimation.RELATIVE_TO_SELF, 0);
					break;				
			}
			// Any type without a case here, including 0, skips the animation and calls the end
			// handler at once with a null animation.
			if(animation!=null){
				animation.setDuration(enterDuration);
				// Fill before and after hold the first frame until start and the last frame after
				// the end, so the view does not jump back.
				animation.setFillEnabled(true);
				animation.setFillAfter(true);
				animation.setFillBefore(true);
				animation.setAnimationListener(new EnterAnimationListener(this));
				startAnimation(animation);				
			}
			else //no enter transition: the ad is shown at once
				new EnterAnimationListener(this).onAnimationEnd(null);
		}
	}


	void playExitAnimation() {
		// Runs only from state 3, so an exit cannot start during the enter animation or twice.
		if(state==3){
			state=4;
			Animation animation=null;						
			int selectedType=0;
			if(exitTransitions==null || exitTransitions.size()==0)
				selectedType=0;
			else if(exitTransitions.size()==1)
				selectedType=exitTransitions.get(0);
			else{
				int index=(new Random()).nextInt(exitTransitions.size());
				selectedType=exitTransitions.get(index);
			}
			switch (selectedType) {
				case 4: //fade out
					animation=new AlphaAnimation(1.0f,0.0f);
					break;
					
				case 8: //slide out to the bottom
					// Moves from its place down by one parent height, out of view at the bottom.
					animation= new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, 
							TranslateAnimation.RELATIVE_TO_SELF, 0,   
							TranslateAnimation.RELATIVE_TO_SELF, 0, 
							TranslateAnimation.RELATIVE_TO_PARENT, 1.0f);
					break;			
			}	
			if(animation!=null){				
				animation.setDuration(exitDuration);
				animation.setFillEnabled(true);
				animation.setFillAfter(true);
				animation.setFillBefore(true);
				animation.setAnimationListener(new ExitAnimationListener(this));
				startAnimation(animation);
			}
			else //no exit transition: the ad goes at once
				new ExitAnimationListener(this).onAnimationEnd(null);
		}
	}

		
	/************** Public Methods**************************************/
	public void setEnableSensors(boolean value) {
		sensorsEnabled=value;
	}

	public void setEnable(boolean value) {
		// Enabling starts a load at once. Disabling only stops later loadAd and showAd calls; the
		// ad on screen stays.
		enabled=value;
		if(enabled){
			loadAd();
		}
	}

	public void setSize(String size) {
		this.size=size;
	}
	public String getSize () {
		return size;
	}
	
	public void setUnitId(String unitId) {
		this.unitId=unitId;
	}
	public String getUnitId () {
		return unitId;
	}
	
	public void setEnterTransition(int type) {
		// Replaces any list of types with this single type. The list is also handed out live by
		// getEnterTransition.
		enterTransitions.clear();
		enterTransitions.add(type);		
	}
	public List<Integer>getEnterTransition () {
		return enterTransitions;
	}

	
	public void setExitTransition(int type) {
		exitTransitions.clear();
		exitTransitions.add(type);
	
	}
	public List<Integer>getExitTransition () {
		return exitTransitions;
	}
	
	
	public void setEnterTransitionDuration(long duration) {
		enterDuration=duration;
	}
	public long getEnterTransitionDuration() {
		return enterDuration;
	}
	
	
	public void setExitTransitionDuration(long duration) {
		exitDuration=duration;
		
	}
	public long getExitTransitionDuration() {
		return exitDuration;
	}
    
    
	public void setAutoLoad(boolean value) {
		autoLoad=value;		
	}
	
	
	
	
	public static boolean removeFullScreenAd(Activity activity){
		// Returns true only when a view tagged adaFullAd, placed as by AdAction type 103, is found
		// in the content's first child and is an AdWebContainer; it returns false on every other
		// outcome, including errors.
		if(activity==null)
			return false;
		try{
			ViewGroup decor = (ViewGroup) activity.findViewById(android.R.id.content);
			ViewGroup content = (ViewGroup)decor.getChildAt(0);
			if(content!=null){
				View view=content.findViewWithTag("adaFullAd");
				if(view!=null && view instanceof AdWebContainer){				
					Log.i("AdCando", "Removing Ad...");
					content.removeView(view);
					return true;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			if(!TextUtils.isEmpty(e.getMessage()))
				Log.e("AdCando", e.getMessage());
		}
		return false;
	}	
	
	/*
	 * The app's menu was opened or closed: a full screen ad must not stay over it.
	 */
	public static void onMenuToggled(Activity activity){
		removeFullScreenAd(activity);
	}
	
	public void setOnVisibilityChanged(AdStateListener listener) {
		visibilityListener=listener;
	}
	public void setOnAdClickedListener(AdMessageListener listener) {
		clickListener=listener;
	}

}
