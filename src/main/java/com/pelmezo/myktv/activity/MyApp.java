/*
 * Holds state shared by all activities for the life of the process: a recipe map keyed by string,
 * a list of Cache rooms, the staff rights list and the server base URL, each exposed through plain
 * getters and setters.
 */
package com.pelmezo.myktv.activity;

import android.app.Application;

import com.pelmezo.myktv.entity.Cache;
import com.pelmezo.myktv.entity.Recipe;

import java.util.ArrayList;
import java.util.HashMap;

public class MyApp extends Application {
	HashMap<String, ArrayList<Recipe>> map = new HashMap<String, ArrayList<Recipe>>();
	
	ArrayList<Cache> roomArray = new ArrayList<Cache>();
	ArrayList<String> rightList;
	/**
	 * Starts as null; callers such as MoneyActivity call equals on it, so setBaseUrl has to run
	 * before they do.
	 */
	String baseUrl;
	
	
	public ArrayList<String> getRightList() {
		return rightList;
	}

	public void setRightList(ArrayList<String> rightList) {
		this.rightList = rightList;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	/**
	 * Replaces the map reference outright instead of merging entries into it.
	 */
	public void setRecipe(HashMap<String, ArrayList<Recipe>> recipemap) {
		this.map = recipemap;
	}
	
	public HashMap<String, ArrayList<Recipe>> getRecipemap(){
		return map;
	}

}
