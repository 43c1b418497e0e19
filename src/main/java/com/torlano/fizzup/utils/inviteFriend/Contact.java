/*
 * Represents one contact in the invite-friend flow and passes it between components as a
 * Parcelable. contactFromCursor creates a contact carrying only the contacts-provider ID; the
 * name, email and phone are filled in later through setters. writeToParcel and the Parcel
 * constructor must read and write the same fields in the same order, because Parcel values are
 * positional. The searched and found flags combine in canAssumeThereIsData to decide whether a
 * contact should still be treated as having data.
 */
package com.torlano.fizzup.utils.inviteFriend;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.ContactsContract;

public class Contact implements Parcelable {

	private String identifier;
	private String displayName;
	private String email;
	private String phoneNumber;
	private Bitmap bitmapContact;
	private boolean hasBeenInvited;

    /**
     * Together with hasDataBeenFound, read only by canAssumeThereIsData and carried across
     * parcelling.
     */
    private boolean hasDataBeenSearched;
    private boolean hasDataBeenFound;

    private Contact (String identifier, String displayName, String email, String phoneNumber,
                      Bitmap bitmapContact) {
        this.identifier = identifier;
        this.displayName = displayName;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.bitmapContact = bitmapContact;
        this.hasBeenInvited = false;

        this.hasDataBeenSearched = false;
        this.hasDataBeenFound = false;
    }
	
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	public Bitmap getBitmapContact() {
		return bitmapContact;
	}
	public boolean getHasBeenInvited() {
		return hasBeenInvited;
	}
	public void setHasBeenInvited(boolean hasInvitedClicked) {
		this.hasBeenInvited = hasInvitedClicked;
	}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The flags argument is ignored; all writing goes through the single-argument overload.
        this.writeToParcel(dest);
    }

    /**
     * Writes four strings, a parcelable and three bytes, in the order the Parcel constructor
     * reads them.
     */
    public void writeToParcel(Parcel dest) {
        dest.writeString(this.identifier);
        dest.writeString(this.displayName);
        dest.writeString(this.email);
        dest.writeString(this.phoneNumber);
        // A null bitmap is written as a null marker, so readParcelable returns null for contacts
        // built from a cursor.
        dest.writeParcelable(this.bitmapContact, 0);
        dest.writeByte((byte) (this.hasBeenInvited ? 1 : 0));
        dest.writeByte((byte) (this.hasDataBeenSearched ? 1 : 0));
        dest.writeByte((byte) (this.hasDataBeenFound ? 1 : 0));
    }

    protected Contact(Parcel in) {
        this.identifier = in.readString();
        this.displayName = in.readString();
        this.email = in.readString();
        this.phoneNumber = in.readString();

        // If the bitmap cannot be unparcelled, a blank 10x10 ARGB_8888 bitmap replaces it, so this
        // path never yields a null bitmap.
        try {
            this.bitmapContact = in.readParcelable(Bitmap.class.getClassLoader());
        } catch (BadParcelableException e) {
            this.bitmapContact = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        }

        // Any non-zero byte reads as true, mirroring the 1/0 written above.
        this.hasBeenInvited = in.readByte() != 0;
        this.hasDataBeenSearched = in.readByte() != 0;
        this.hasDataBeenFound = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {
        public Contact createFromParcel(Parcel source) {
            return new Contact(source);
        }

        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };

    public static Contact contactFromCursor(Cursor cursor) {
        // The cursor must be positioned on a row that includes the _ID column; every other field
        // starts null.
        String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
        return new Contact(contactId, null, null, null, null);
    }

    public boolean isHasDataBeenFound() {
        return hasDataBeenFound;
    }

    /**
     * Returns false only when a search ran and found nothing: not searched gives true, searched
     * and found gives true, searched and not found gives false.
     */
    public boolean canAssumeThereIsData() {
        return (hasDataBeenFound) || (!hasDataBeenSearched);
    }
}
