/*
 * Declares the navigation operations that an app module supplies. An implementation registered
 * with NavigationManager.setNavigator receives each call from the forwarding method of the same
 * name, with identical arguments. No call reaches it before registration.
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
 * Page navigation actions that NavigationManager delegates to.
 */
public interface PageNavigator {

	/**
	 * Whatever the Fragment methods return, including null, NavigationManager hands straight back
	 * to its own callers.
	 */
	Fragment getHomeFragment();
	
	Fragment getFragment(String url);
	
	Fragment getFragmentWithParams(String title, int flags, String params);
	
	String getDefaultTitle(Context context);
	
	/**
	 * requestCode and the other int arguments reach the implementation exactly as callers passed
	 * them; only the implementation defines their meaning.
	 */
	void openPageForResult(Activity activity,int requestCode);

	void openPageWithCodes(Activity activity,int act,int flags);
	
	void openPage(Activity context,String url);
	
	void openPageWithTarget(Activity activity,String url,int target,String title);

	void openPageWithExtras(Activity activity, String url, String title,int type, String extras);
	
	void openPageWithFlag(Activity activity, String url, String title, boolean flag);

	void openCoursePage(Context context,CourseItem item);
	
	/**
	 * A Clazz that arrives through NavigationManager.openClazz already has its course.clazzList
	 * replaced with a new empty list.
	 */
	void openClazz(Context context,Clazz clazz);

	void openKnowledge(Context context,Course course,Knowledge point);
	
	void openUrl(Context context, String url);
	void openUrlWithCode(Context context, String url, int requestCode);
	void openUrlWithTitle(Context context, String url, int flags, String title);
	void openUrlWithOptions(Context context, String url, int flags, String title, int mOptions);
	void openUrlWithType(Context context, String url, String title, int type);
	void openUrlWithParams(Context context, String url, String title, String params);
	
	void openClazzList(Context context, ArrayList<Clazz> clazzlist, String title, String from);
	
	void openStringList(Context context, List<String> list, int type);
	
	/**
	 * The Activity comes last in this method's parameters, whereas the other Activity-taking
	 * methods put it first.
	 */
	void openPetal(ViewMoocPetal mapview,String nodeId, String nodeType, Activity activity);
	
	Fragment getFragmentByName(String name);
	
	void openPageByName(Activity activity, String name);
	
	void openPageById(Activity activity, int id);
	
	void openFlowUrl(Context context, String url);
	
	void openUrlForResult(Context context, String url, int requestCode, String title);
	
	void openCourseDetail(Context context, CourseItem item);
	
	void openWebPage(Activity context, String uri);

	void openLink(Context context, String url);
}
