package com.torlano.fizzup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.torlano.fizzup.R;

/**
 * Binding of R.layout.fragment_sign_up: the views SignUpFragment reads, looked up once by id.
 */
public final class FragmentSignUpBinding implements ViewBinding {
    private final View root;
    public final EditText editTextUserName, editTextEmail, editTextPassword, editTextBirthday;
    public final View buttonSignup, signUpFacebookButton, googleSignInLayout;
    public final TextView textTerms, tvUsernameSuggestion, textViewOr;

    private FragmentSignUpBinding(View root) {
        this.root = root;
        editTextUserName = root.findViewById(R.id.editTextUserName);
        editTextEmail = root.findViewById(R.id.editTextEmail);
        editTextPassword = root.findViewById(R.id.editTextPassword);
        editTextBirthday = root.findViewById(R.id.editTextBirthday);
        buttonSignup = root.findViewById(R.id.buttonSignup);
        signUpFacebookButton = root.findViewById(R.id.signUpFacebookButton);
        googleSignInLayout = root.findViewById(R.id.googleSignInLayout);
        textTerms = root.findViewById(R.id.textTerms);
        tvUsernameSuggestion = root.findViewById(R.id.tvUsernameSuggestion);
        textViewOr = root.findViewById(R.id.textViewOr);
    }

    public static FragmentSignUpBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentSignUpBinding(inflater.inflate(R.layout.fragment_sign_up, parent, attachToParent));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
