/*
 * Reads sponsor rows from the conference Sponsors table as ActiveRecord objects. Constructors bind
 * to a cursor or query by sponsorId or _id. Static queries return cursors of active sponsors, all
 * of them, by category or by a company-name substring, ordered for grouping by sponsor type.
 * getSponsors and getHeaderText turn those cursors into list entries and section titles.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;
import android.text.TextUtils;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

import java.util.ArrayList;

public class Sponsor extends ActiveRecord {
	
	private static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Sponsors.toString();
	public static final String SponsorId = "sponsorId";
	public static final String Category= "category";
	public static final String Company= "company";
	public static final String Description= "description";
	public static final String ImageUrl= "imageUrl";
	public static final String ContactEmail= "contactEmail";
	public static final String ContactFirstName= "contactFirstName";
	public static final String ContactLastName= "contactLastName";
	public static final String ContactPhone= "contactPhone";
	public static final String ContactStreet= "contactStreet";
	public static final String ContactCity= "contactCity";
	public static final String ContactState= "contactState";
	public static final String ContactPostalCode= "contactPostalCode";
	public static final String ContactCountry= "contactCountry";
	public static final String Url= "url";
	public static final String SortOrder= "sortOrder";
	public static final String ContactTitle = "contactTitle";
	public static final String SponsorType = "sponsorType";
    public static final String SponsorTypeOrder = "sponsorTypeOrder";

	public Sponsor() {
		super(TABLE_NAME);
	}

	public Sponsor(Cursor cursor, int position) {
		super(TABLE_NAME, cursor, position);
	}

	public Sponsor(Cursor cursor) {
		super(TABLE_NAME, cursor);
	}

	public Sponsor(String sponsorId) {
		super(TABLE_NAME);
		mCursor = new QueryBuilder()
		.setSelect("*")
		.setFrom(TABLE_NAME)
		.setWhereClause(SponsorId, sponsorId)
		.execute();
	}

    public Sponsor(long _id) {
        super(TABLE_NAME);
        mCursor = new QueryBuilder()
                .setSelect("*")
                .setFrom(TABLE_NAME)
                .setWhere("_id=" + _id)
                .execute();
    }

    /**
     * Returns all active sponsors ordered by sponsor type, then sort order and company.
     * @return
     */
    public static Cursor getSponsorsBySponsorType(){
        Cursor cur = new QueryBuilder()
                .setSelect("*")
                .setFrom(TABLE_NAME)
                .setWhere("qmActive=1")
                .setOrderBy(SponsorTypeOrder, SponsorType, SortOrder, lowerFunction(Company))
                .execute();
        return cur;
    }

    /**
     * Returns the active sponsors of the given category ordered by sponsor type,
     * then sort order and company. "Sponsors" is treated as an empty category.
     * @return
     */
    public static Cursor getSponsorsBySponsorType(String filterBy) {
        // The literal category "Sponsors" is turned into an empty category, so only rows whose
        // category equals "" are selected.
        if(TextUtils.equals(filterBy, "Sponsors")){
            filterBy = "";
        }

    	Cursor cur = new QueryBuilder()
                .setSelect("*")
        		.setFrom(TABLE_NAME)
        		.setWhere("qmActive=1")
                .setWhereClause(Category, filterBy)
        		.setOrderBy(SponsorTypeOrder, SponsorType, SortOrder, lowerFunction(Company))
        		.execute();
    	return cur;
    }
    
    public static Cursor getSponsorsListFilterByName(String constraintString) {
    	// Escape single quotes so the search text cannot break out of the literal
    	String escaped = constraintString == null ? null : constraintString.replace("'", "''");
    	// The doubled %% become literal % wildcards, so a search for O'Neil produces company like
    	// '%O''Neil%', matching the name anywhere in the company.
    	String where = String.format("%s like '%%%s%%' ", Company, escaped);
    	Cursor cur = new QueryBuilder()
    			.setSelect("*")
        		.setFrom(TABLE_NAME)
                .setWhereClause("qmActive", "1")
        		.setWhere(where)
    			.execute();
    	return cur;
    }

    public static ArrayList<Sponsor> getSponsors(Cursor cur){
        ArrayList<Sponsor> sponsors = new ArrayList<Sponsor>();
        // An empty cursor yields an empty list; otherwise each row is wrapped with its position
        // before the cursor advances.
        if(cur.getCount() > 0){
            cur.moveToFirst();
            for(int i = 0; i < cur.getCount(); i++){
                Sponsor sponsor = new Sponsor(cur, i);
                sponsors.add(sponsor);
                cur.moveToNext();
            }
        }

        return sponsors;
    }

    public static String getHeaderText(Sponsor object) {
        String sponsorType = object.getString(SponsorType);
        // Null or empty types both become "", so callers always get a non-null section title.
        if(TextUtils.isEmpty(sponsorType)){
            sponsorType = "";
        }
        return sponsorType;
    }

    public String getContactFullName() {
        // Joins first and last name with one space, so a missing first name still leaves a leading
        // space.
        return getString(ContactFirstName) + " " + getString(ContactLastName);
    }
}
