/*
 * Keeps two app-wide string settings in one lazily created shared instance, whose getters turn a
 * null value into an empty string.
 */
package com.pelmezo.myktv.entity;

public class KTVManager {

	/**
	 * Public, so it can also be assigned directly instead of through getInstance.
	 */
	public static KTVManager instance;
	String loginControl="";
	String isShieldPageanti="";
	

	public static KTVManager getInstance(){
		if(instance==null){
			instance=new KTVManager();
		}
		return instance;
	}
	public String getLoginControl() {
		// setLoginControl accepts null; callers of this getter still see "" in that case.
		if(loginControl==null){
			return "";
		}
		return loginControl;
	}
	public void setLoginControl(String loginControl) {
		this.loginControl = loginControl;
	}
	public String getIsShieldPageanti() {
		if(isShieldPageanti==null){
			return "";
		}
		return isShieldPageanti;
	}
	public void setIsShieldPageanti(String isShieldPageanti) {
		this.isShieldPageanti = isShieldPageanti;
	}
}
