/*
 * Keeps process-wide state in static fields that any class can read or write: login, launch and
 * notification flags, the current question and answer ids, the loaded question data, and a list of
 * answer lists waiting for upload with a flag marking pending sync.
 */
package com.alrotix.relax.global;

import com.alrotix.relax.main.homepage.bean.AllQuestBean;
import com.alrotix.relax.main.homepage.bean.QuestionListBean;
import com.alrotix.relax.main.roblist.bean.QuestionJsonResponse;

import java.util.ArrayList;

public class AppState {

	//用户是否登录
	public static boolean isLoggedIn = false;
	
	public static boolean isFirstLaunch = false;
	
	public static boolean isNotificationOn = false;



	//当前正在回答的问题ID
	public static String currentQuestId;

	//当前答案ID
	public static String currentAnswerId;
	//问题列表
	public static AllQuestBean allQuest;
    //问题及答案列表
	public static QuestionListBean questionList;
	//答案待上传缓存
	public static ArrayList<ArrayList<QuestionJsonResponse.AnswerBean>> answerLists = new ArrayList<>();
	//待同步 标记
	public static boolean isPendingSync = false;
}
