/*
 * Collects one Recipe per Recipes element from a SAX stream. startElement opens a new Recipe and
 * remembers the element name, characters writes text into the matching Recipe field, and
 * endElement appends the Recipe and clears the name. Every field is stored as text, and only the
 * unit price is reformatted.
 */
package com.pelmezo.myktv.handler;

import com.pelmezo.myktv.entity.Recipe;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * <说明> 解析所有的菜
 */
public class AllRecipeHandler extends DefaultHandler {
	String tag = "";
	Recipe recipe;
	/**
	 * Created once in the constructor and never cleared, so a reused handler keeps adding to it.
	 */
	ArrayList<Recipe> recipeList;

	public AllRecipeHandler() {
		recipeList = new ArrayList<Recipe>();
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String str = new String(ch, start, length);
		if (tag.equalsIgnoreCase("Recipe_ID")) {
			recipe.setRecipeID(str);
		} else if (tag.equalsIgnoreCase("Recipe_Name")) {
			recipe.setRecipeName(str);
		} else if (tag.equalsIgnoreCase("Recipe_SerialNo")) {
			recipe.setRecipeSerialNo(str);
		} else if (tag.equalsIgnoreCase("RecipeUnit_Name")) {
			recipe.setRecipeUnitName(str);
		} else if (tag.equalsIgnoreCase("Recipe_ChannelID")) {
			recipe.setRecipeChannelID(str);
		} else if (tag.equalsIgnoreCase("Recipe_TypeID")) {
			recipe.setRecipeTypeID(str);
		} else if (tag.equalsIgnoreCase("Recipe_UnitPrice")) {
			// The price text is parsed as a double and rewritten with two decimals, so "12.5"
			// becomes "12.50" and "3" becomes "3.00"; text that is not a number throws
			// NumberFormatException out of the parse.
			recipe.setRecipeUnitPrice(String.format("%.2f",
					Double.valueOf(str)));
		} else if (tag.equalsIgnoreCase("Recipe_IsTaoCan")) {
			recipe.setRecipeIsTaoCan(str);
		} else if (tag.equalsIgnoreCase("Recipe_IsPeiSong")) {
			recipe.setRecipeIsPeiSong(str);
		} else if (tag.equalsIgnoreCase("RecipeType_RemarkGroupID")) {
			recipe.setRemarkGroupID(str);
		} else if (tag.equalsIgnoreCase("Recipe_HeaderSoundSequence")) {
			recipe.setRecipeHeaderSoundSequence(str);
		} else if (tag.equalsIgnoreCase("Recipe_AutoPresentType")) {
			recipe.setRecipeAutoPresentType(str);
		} else if (tag.equalsIgnoreCase("RecipePriceGroup_GroupID")) {
			recipe.setRecipePriceGroupGroupID(str);
		} else if (tag.equalsIgnoreCase("StaffPresent_GroupID")) {
			recipe.setStaffPresentGroupID(str);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equalsIgnoreCase("Recipes")) {
			recipeList.add(recipe);
		}
		// Resetting tag keeps the whitespace after a closing field tag from replacing that field's
		// value, and keeps the price branch from trying to parse that whitespace as a number.
		tag = "";
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase("Recipes")) {
			recipe = new Recipe();
		}
		tag = localName;
	}

	/**
	 * Hands back the list itself, so later parses with this handler show up in it.
	 */
	public ArrayList<Recipe> getAllRecipe() {
		return recipeList;
	}

}
