/*
 * Keeps an in-memory order list shared through one lazily created instance. An order is identified
 * by its recipe ID, group flag and room ID taken together. addAccount adds the quantity to a
 * matching order, while updateAccount replaces the matching order; both append the order when none
 * matches. The remove methods delete by room, by room and recipe, or by room and group flag, and
 * getOrderAccount returns a new list holding one room's orders.
 */
package com.pelmezo.myktv.util;

import com.pelmezo.myktv.entity.Account;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 订单管理类
 */
public class AccountTool {
	private static AccountTool instance;
	private List<Account> accountList = new LinkedList<Account>();

	/**
	 * 单例
	 * 
	 * @return
	 */
	public static AccountTool getInstance() {
		if (instance == null) {
			instance = new AccountTool();
		}
		return instance;
	}

	/**
	 * 添加订单
	 * 
	 * @param account
	 */
	public void addAccount(Account account) {
		boolean isHave = false;
		for (int i = 0; i < accountList.size(); i++) {
			Account _account = accountList.get(i);
			isHave = account.getRecipe().getRecipeID()
					.equals(_account.getRecipe().getRecipeID())
					&& account.getGroupFlag().equals(_account.getGroupFlag())
					&& account.getRoomID().equals(_account.getRoomID());
			if (isHave) {
				// Quantities are stored as strings, so "2" plus "3" is stored as "5"; a count that
				// is not numeric throws NumberFormatException.
				int newNum = Integer.valueOf(_account.getRecipeNum())
						+ Integer.valueOf(account.getRecipeNum());
				// The existing entry is changed in place, and the incoming Account is not kept.
				accountList.get(i).setRecipeNum(newNum + "");
				break;
			}
		}
		if (!isHave) {
			accountList.add(account);
		}
	}

	/**
	 *  更新订单
	 * @param account
	 */
	public void updateAccount(Account account) {
		boolean isHave = false;
		for (int i = 0; i < accountList.size(); i++) {
			Account _account = accountList.get(i);
			isHave = account.getRecipe().getRecipeID()
					.equals(_account.getRecipe().getRecipeID())
					&& account.getGroupFlag().equals(_account.getGroupFlag())
					&& account.getRoomID().equals(_account.getRoomID());
			if (isHave) {
				// The new object takes the old one's position, so list order is kept.
				accountList.set(i, account);
				break;
			}
		}
		if (!isHave) {
			accountList.add(account);
		}
	}

	/**
	 *  删除全部订单
	 */
	public void removeAllAccount() {
		for (int i = accountList.size() - 1; i >= 0; i--) {
			accountList.remove(i);
		}
	}

	/**
	 *  删除房台的订单
	 * @param roomID
	 */
	public void removeAccountFromRoom(String roomID) {
		// Walking backwards means a removal does not shift the entries still to be visited.
		for (int i = accountList.size() - 1; i >= 0; i--) {
			Account account=accountList.get(i);
			String _roomID = account.getRoomID();
			// Calling equals on the argument means stored entries with a null room ID never match.
			if(roomID.equals(_roomID)){
				accountList.remove(i);
			}
		}
	}
	public void removeAccountFromRoom(String roomID,String recipeID) {
		for (int i = accountList.size() - 1; i >= 0; i--) {
			Account account=accountList.get(i);
			String _roomID = account.getRoomID();
			String _recipeID = account.getRecipe().getRecipeID();
			if(_roomID.equals(roomID) && _recipeID.equals(recipeID)){
				accountList.remove(i);
			}
		}
	}
	/**
	 *  删除房台中同一组（套餐及其明细）的订单
	 */
	public void removeAccountByGroupFlag(String roomID,String groupFlag) {
		for (int i = accountList.size() - 1; i >= 0; i--) {
			Account account=accountList.get(i);
			if(roomID.equals(account.getRoomID()) && groupFlag.equals(account.getGroupFlag())){
				accountList.remove(i);
			}
		}
	}
	
	public ArrayList<Account> getOrderAccount(String roomID){
		// The result is a new list, but it holds the same Account objects, so changes to them also
		// show in the shared list.
		ArrayList<Account> orderRecipes = new ArrayList<Account>();
		for (int i = 0; i < accountList.size(); i++) {
			Account account=accountList.get(i);
			String _roomID = account.getRoomID();
			if(roomID.equals(_roomID)){
				orderRecipes.add(account);
			}
		}
		return orderRecipes;
	}
}
