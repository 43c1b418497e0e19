package com.torlano.fizzup.utils.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import java.util.Calendar;
import java.util.Date;

/**
 * Birthday picker: a date dialog opened on the given birthday (or 1 January 30 years ago).
 */
public class DateFragment extends DialogFragment {

    private Date birthday;
    private DatePickerDialog.OnDateSetListener listener;

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public void setListener(DatePickerDialog.OnDateSetListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        if (birthday != null) {
            calendar.setTime(birthday);
        } else {
            calendar.set(calendar.get(Calendar.YEAR) - 30, Calendar.JANUARY, 1);
        }
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        return dialog;
    }
}
