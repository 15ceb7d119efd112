/*
 * Gives the app one shared entry point for screen navigation; the real work is done by whichever
 * PageNavigator was passed to setNavigator. getInstance creates the single instance lazily under a
 * lock. Every other public method checks the stored navigator and passes its arguments through
 * unchanged. Calls made before setNavigator, or after it is given null, are dropped rather than
 * queued, and the four Fragment getters and getDefaultTitle then return null. Only openClazz
 * changes its argument before forwarding.
 */
package com.elnoren.fanya.aphone;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.elnoren.fanya.aphone.ui.course.CourseItem;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.fanya.common.model.Knowledge;
import com.elnoren.fanya.flower.ViewMoocPetal;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards navigation requests to the registered PageNavigator; does nothing while none is set.
 */
public class NavigationManager {

	/**
	 * Target of all forwarding; null until setNavigator is called, and read without a lock by
	 * every forwarder.
	 */
	private PageNavigator navigator;
	
	private NavigationManager(){
		
	}
	
	/**
	 * Created lazily in getInstance; the private constructor keeps it the only instance.
	 */
	private static NavigationManager instance;
	
	/**
	 * synchronized stops two threads that make the first call at the same time from each building
	 * an instance.
	 */
	public static synchronized NavigationManager getInstance(){
		if(instance == null){
			instance = new NavigationManager();
		}
		return instance;
	}

	public void openUrl(Context context,String url){
		if(navigator != null){
			navigator.openUrl(context, url);
		}
	}

	/**
	 * flags and title are not read here; their meaning is left to the navigator.
	 */
	public void openUrlWithTitle(Context context, String url, int flags, String title){
		if (navigator != null) {
			navigator.openUrlWithTitle(context, url, flags, title);
		}
	}
	public void openUrlWithOptions(Context context, String url, int flags, String title, int mOptions){
		if (navigator != null) {
			navigator.openUrlWithOptions(context, url, flags, title, mOptions);
		}
	}
	
	public void openPageWithExtras(Activity activity, String url, String title, int type, String extras){
		if (navigator != null) {
			navigator.openPageWithExtras(activity, url, title, type, extras);
		}
	}
	
	
	public void openUrlForResult(Context context, String url, int requestCode, String title){
		if (navigator != null) {
			navigator.openUrlForResult(context, url, requestCode, title);
		}
	}
	
	/**
	 * Null means either that no navigator is registered or that the navigator itself returned
	 * null; callers cannot tell which.
	 */
	public Fragment getFragment(String url){
		if (navigator != null) {
			return navigator.getFragment(url);
		}
		return null;
	}
	
	public void openClazzList(Context context, ArrayList<Clazz> clazzlist, String title, String from) {
		if (navigator != null) {
			navigator.openClazzList(context, clazzlist, title, from);
		}
	}
	public Fragment getFragmentWithParams(String title, int flags, String params){
		if (navigator != null) {
			return navigator.getFragmentWithParams(title, flags, params);
		}
		return null;
	}
	
	public Fragment getHomeFragment(){
		if (navigator != null) {
			return navigator.getHomeFragment();
		}
		return null;
	}
	
	public void openFlowUrl(Context context, String url){
		if (navigator != null) {
			navigator.openFlowUrl(context, url);
		}
	}
	
	public Fragment getFragmentByName(String name){
		if (navigator != null) {
			return navigator.getFragmentByName(name);
		}
		return null;
	}
	
	/**
	 * Before forwarding, the clazz's course gets a new empty clazzList that replaces its old list.
	 * data and data.course must be non-null when a navigator is set; with none set, data is not
	 * touched at all.
	 */
	public void openClazz(Context context,Clazz data){
		if(navigator != null){
			data.course.clazzList = new ArrayList<>();
			navigator.openClazz(context, data);
		}
	}

	public void openPetal(ViewMoocPetal mapview,String nodeId, String nodeType, Activity activity){
		if(navigator != null){
			navigator.openPetal(mapview, nodeId, nodeType, activity);
		}
	}
	
	/**
	 * Returns null when no navigator is set, so callers that display the title need a fallback.
	 */
	public String getDefaultTitle(Context context){
		if(navigator != null){
			return navigator.getDefaultTitle(context);
		}
		return null;
	}
	
	public void openUrlWithParams(Context context, String url, String title, String params){
		if(navigator!= null){
			navigator.openUrlWithParams(context, url, title, params);
		}
	}
	public void openUrlWithType(Context context, String url, String title, int type){
		if(navigator != null){
			navigator.openUrlWithType(context, url, title, type);
		}
	}
	
	/**
	 * May return null; callers that use the navigator directly must check for it, which the
	 * forwarding methods do for them.
	 */
	public PageNavigator getNavigator() {
		return navigator;
	}

	/**
	 * Replaces any earlier navigator; passing null turns every forwarding call back into a no-op.
	 */
	public void setNavigator(PageNavigator navigator) {
		this.navigator = navigator;
	}
	
	public void openPage(Activity context,String url){
		if(navigator != null){
			navigator.openPage(context, url);
		}
	}

	public void openPageByName(Activity activity, String name){
		if(navigator != null){
			navigator.openPageByName(activity, name);
		}
	}
	
	public void openPageWithTarget(Activity activity,String url,int target,String title){
		if(navigator != null){
			navigator.openPageWithTarget(activity, url, target, title);
		}
	}
	public void openCoursePage(Context context,CourseItem item){
		if(navigator != null){
			navigator.openCoursePage(context, item);
		}
	}
	
	public void openCourseDetail(Context context, CourseItem item){
		if (navigator != null) {
			navigator.openCourseDetail(context, item);
		}
	}
	
	public void openStringList(Context context, List<String> list, int type){
		if (navigator != null) {
			navigator.openStringList(context, list, type);
		}
	}
	
	public void openPageWithCodes(Activity activity,int act,int flags){
		if(navigator != null){
			navigator.openPageWithCodes(activity, act, flags);
		}
	}
	
	public void openLink(Context context, String url){
		if(navigator != null){
			navigator.openLink(context, url);
		}
	}
	
	public  void openKnowledge(Context context,Course course,Knowledge point){
	    if(navigator != null){
	        navigator.openKnowledge( context, course, point);
	    }
	}
	
	public void openPageForResult(Activity activity,int requestCode){
		if(navigator != null){
			navigator.openPageForResult(activity, requestCode);
		}
	}
	
    public void openUrlWithCode(Context context, String url, int requestCode){
    	if(navigator != null){
    		navigator.openUrlWithCode(context, url, requestCode);
    	}
    }
	
	public void openPageById(Activity activity, int id){
		if(navigator != null){
			navigator.openPageById(activity, id);
		}
		
	}
	
    public void openPageWithFlag(Activity activity, String url, String title, boolean flag) {
    	if(navigator != null){
    		navigator.openPageWithFlag(activity, url, title, flag);
    	}
	}
    
    public void openWebPage(Activity context, String uri){
    	if(navigator != null){
    		navigator.openWebPage(context, uri);
    	}
    }
}
