/*
 * A Serializable record of one sport objective: identifier and description are fixed at
 * construction, while label, sex, slug, sort order and two int flags can be changed later. Its
 * display name is not stored but computed by SystemUtils.getObjectiveName from the slug and
 * description.
 */
package com.torlano.fizzup.model.core.trainingModels;

import android.content.Context;

import com.torlano.fizzup.utils.SystemUtils;
import com.torlano.utils.FizzupTypes.Sex;

import java.io.Serializable;

public class SportObjective implements Serializable{
	private int identifier;
	private String textLabel;
	private String textDescription;
	private Sex sex;
	private String slug;
    private int sort;
    private int proOnly;
    private int is_new;
	
	
	/**
	 * isNew is kept in the is_new field and read back through getIsNew. No setters exist for
	 * identifier or textDescription.
	 */
	public SportObjective(int identifier, String textLabel, String textDescription, Sex sex, String slug, int sort, int proOnly, int isNew){
		this.identifier = identifier;
		this.textLabel = textLabel;
		this.textDescription = textDescription;
		this.sex = sex;
		this.slug = slug;
        this.sort = sort;
        this.proOnly = proOnly;
        this.is_new = isNew;
	}
	
	public int getIdentifier(){
		return identifier;
	}
	
	public String getTextLabel(){
		return textLabel;
	}
	
	public void setTextLabel(String textLabel){
		this.textLabel = textLabel;
	}
    public int getSort(){return this.sort;}
    public void setSort(int s){this.sort = s;}
	
	public String getTextDescription(){
		return textDescription;
	}
	
	public Sex getSex(){
		return sex;
	}
	
	public void setSex(Sex sex){
		this.sex = sex;
	}
	
	public String getSlug(){
		return slug;
	}

	/** The objective's name for a member of this sex (the member's stored int). */
	public String getObjectiveNameFromSlugAndSex(Context context, int memberSex){
		// The stored sex field is not used. The name depends on the memberSex argument, with slug
		// and textDescription passed along.
		return SystemUtils.getObjectiveName(context, slug, memberSex, textDescription);
	}
	
	public void setSlug(String slug){
		this.slug = slug;
	}

    public int getProOnly() { return this.proOnly; }

    public void setProOnly(int proOnly) { this.proOnly = proOnly; }

    public int getIsNew() { return this.is_new; }

    public void setIsNew(int is_new) { this.is_new = is_new; }
}
