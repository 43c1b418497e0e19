/*
 * Builds the legal and about settings list for the member held by ApplicationState at
 * construction. Four fixed rows always come first: terms, privacy, support and help center. An
 * unlink row follows when the member has a Facebook id. Members allowed to disable constraints
 * then get three rows: the version label, a constraints switch and the registration token. The
 * position helpers return -1 for absent rows, and the order of getView's if-else chain keeps -1
 * based positions from taking rows 0 and 1. The adapter listens to the switch itself and saves the
 * choice through AppSettings.
 */
package com.torlano.fizzup.controller.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.torlano.fizzup.R;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.applicationState.FizzupConstants;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.settings.AppSettings;

public class SettingsLegalAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener
{
	Context context;
	LayoutInflater inflater;
	/**
	 * Read once in the constructor; every count and position call asks this same object.
	 */
	Member member;

	private static final String ConstraintsSwitchTag = "constraints";
	
	public SettingsLegalAdapter(Context ctx) {
		this.context = ctx;
		this.inflater = LayoutInflater.from(ctx);
		this.member = ApplicationState.sharedInstance().getAppMember();
	}

	@Override
	public int getCount() {

		// Four fixed rows, one more with a Facebook id, three more for the constraints block, so
		// 4, 5, 7 or 8 rows.
		int res = 4;
		
		if (this.unlinkFacebookCellPresence())
			res +=1;

        if (this.mayDisableConstraintsCellPresence())
            res +=3;


		return res;
	}

	private boolean unlinkFacebookCellPresence()
	{
		return this.member.getFacebookId() != null;
	}
	
	private boolean mayDisableConstraintsCellPresence()
	{
		return this.member.hasAccessToDisableConstraints();
	}
	
	private int mayDisableConstraintsCellPosition()
	{
		// The block starts right after the last present row: 5 with the unlink row, 4 without it,
		// -1 when absent.
		return this.mayDisableConstraintsCellPresence() ? (this.unlinkFacebookCellPresence() ? 5 : 4) : -1;
	}
	
	private int unlinkFacebookCellPosition()
	{
		return this.unlinkFacebookCellPresence() ? 4 : -1;
	}

	static final int generalTerms = 0;
	static final int privacyPolicy = 1;
	static final int support = 2;
	static final int helpCenter = 3;
	static final int unlinkFacebook = 4;

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only the row after the version row uses the switch layout, and only when the block is present.
		boolean isSwitchCell = this.mayDisableConstraintsCellPresence() && position == this.mayDisableConstraintsCellPosition() + 1;

		View theView;
		if(isSwitchCell)
			theView = this.inflater.inflate(R.layout.settings_switchcell, null);
		else
			theView = this.inflater.inflate(R.layout.settings_aboutcell, null);

        TextView textViewTitle;
        if(isSwitchCell)
        {
           textViewTitle = (TextView) theView.findViewById(R.id.textViewSwitchCell);
        }
        else
        {
            textViewTitle = (TextView) theView.findViewById(R.id.textView);
        }

        // Fixed rows are tested first: when the block is absent its position is -1, so +1 and +2
        // equal 0 and 1, which these earlier branches already claim.
        if (position == generalTerms) {
			textViewTitle.setText(context.getString(R.string.general_terms));
		} else if (position == privacyPolicy) {
			textViewTitle.setText(context.getString(R.string.privacy));
		} else if (position == support) {
			textViewTitle.setText(context.getString(R.string.support));
		} else if (position == helpCenter) {
            textViewTitle.setText(context.getString(R.string.helpCenter));
        } else if (position == this.unlinkFacebookCellPosition()) {
            textViewTitle.setText(context.getString(R.string.unlinkFacebook));
		} else if (position == this.mayDisableConstraintsCellPosition()) {
			// Text is set only for the three configurations tested below; under any other
			// configuration the row keeps its layout's default text.
			int VersionCode = 115;
			String VersionName = "1.16.7";

			if (FizzupConstants.AppConfiguration.equals(FizzupConstants.Config.EC2_PREPROD)) {
				textViewTitle.setText("EC2 - V" + VersionName + " (" + VersionCode + ")");
			} else if (FizzupConstants.AppConfiguration.equals(FizzupConstants.Config.PROD)) {
				textViewTitle.setText("V" + VersionName + " (" + VersionCode + ")");
			} else if (FizzupConstants.AppConfiguration.equals(FizzupConstants.Config.PROD_STAGING)) {
				textViewTitle.setText("PROD_STAGING - V" + VersionName + " (" + VersionCode + ")");
			}
		} else if (position == this.mayDisableConstraintsCellPosition() + 1) {
			textViewTitle.setText(context.getString(R.string.enableConstraints));

			final Switch switchButton = (Switch)theView.findViewById(R.id.switch1);
			if(switchButton != null)
			{
				boolean value = AppSettings.areConstraintsEnabled(this.member);
				// The saved state is applied before the listener is attached, so this setChecked
				// on the new view does not write back to AppSettings.
				switchButton.setChecked(value);
				
				switchButton.setTag(ConstraintsSwitchTag);
				switchButton.setOnCheckedChangeListener(this);
			}

        } else if (position == this.mayDisableConstraintsCellPosition() + 2) {
	        final String GoogleToken = AppSettings.getRegistrationId();
            textViewTitle.setText(context.getString(R.string.token) + " " + GoogleToken);

            // A long press copies the token as plain text to the clipboard and confirms with a
            // toast; returning true consumes the press.
            textViewTitle.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View view)
                {
                    ClipboardManager cManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData cData = ClipData.newPlainText("text", GoogleToken);
                    cManager.setPrimaryClip(cData);
                    Toast.makeText(context, "Token copied to clipboard",  Toast.LENGTH_SHORT).show();
                    return true;
                }
            });
        }

		return theView;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the switch tagged in getView leads to a save.
		if(buttonView.getTag().equals(ConstraintsSwitchTag)) {
            AppSettings.setConstraintsEnabled(this.member, isChecked);
		}
	}

}
