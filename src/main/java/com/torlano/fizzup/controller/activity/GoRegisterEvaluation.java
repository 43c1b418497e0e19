/*
 * Shows three progress pictures, for the upper body, lower body and full body, each chosen from
 * the finished session's evaluation values. When the button is pressed, it forwards the same
 * session and boost to GoCongratz and finishes. setPictureWithValue maps each value to one of four
 * picture levels. getRandomValue keeps a list per level, so pictures in the same level never
 * repeat a variant.
 */
package com.torlano.fizzup.controller.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torlano.fizzup.R;
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential;
import com.torlano.fizzup.utils.SystemUtils;

import java.util.ArrayList;
import java.util.Random;

public class GoRegisterEvaluation extends FizzupActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_register_evaluation);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        PictureUpperOfBody = (ImageView) findViewById(R.id.RegisterEvaluationPictureUpperOfBody);
        PictureLowerOfBody = (ImageView) findViewById(R.id.RegisterEvaluationPictureLowerOfBody);
        PictureFullOfBody = (ImageView) findViewById(R.id.RegisterEvaluationPictureFullOfBody);
        TextWeeks = (TextView) findViewById(R.id.RegisterEvaluationTextWeeks);
        button = (Button) findViewById(R.id.RegisterEvaluationButton);

        Intent intent = getIntent();
        memberSessionSequential = intent.getParcelableExtra(NextSession.MEMBER_SESSION);
        // Read even without a session, so it can be passed on unchanged; it defaults to 0.
        newBoost = intent.getIntExtra(GoCongratz.BOOST, 0);

        // Without a session, no picture is loaded here and the evaluation values stay 0.0.
        if (memberSessionSequential != null) {
            valueUpperBody = memberSessionSequential.getRegisterEvaluationUpperOfBody();
            valueLowerBody = memberSessionSequential.getRegisterEvaluationLowerOfBody();
            valueFullBody = memberSessionSequential.getRegisterEvaluationFullOfBody();

            setPictureWithValue(PictureUpperOfBody, this.valueUpperBody);
            setPictureWithValue(PictureLowerOfBody, this.valueLowerBody);
            setPictureWithValue(PictureFullOfBody, this.valueFullBody);

        }
        TextWeeks.setText(getString(R.string.RegisterEvaluationWeeks));

        button.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GoRegisterEvaluation.this, GoCongratz.class);
                intent.putExtra(NextSession.MEMBER_SESSION, memberSessionSequential);
                intent.putExtra(GoCongratz.BOOST, newBoost);
                startActivity(intent);
                // Finishing here replaces this screen with GoCongratz instead of leaving it
                // underneath.
                finish();
            }
        });

        // Force screen to be in Portrait on Phone
        if (!SystemUtils.getDeviceType(this).equalsIgnoreCase("Tablet")) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    MemberSessionSequential memberSessionSequential;

    int nbWeek = 3;
    int newBoost;
    double valueUpperBody = 0.0;
    double valueLowerBody = 0.0;
    double valueFullBody = 0.0;

    ImageView PictureUpperOfBody;
    ImageView PictureLowerOfBody;
    ImageView PictureFullOfBody;
    TextView TextWeeks;
    Button button;

    /**
     * Scales an evaluation value into picture levels: points = value * 4.
     */
    float multiplicator = 4.0f;


    /**
     * Up to 1 point uses the 20 set, up to 2 the 40 set, up to 3 the 60 set and up to 4 the 80
     * set. Above 4 the picture stays progress_00_v0, and zero or negative values fall into the
     * first level. Example: a value of 0.4 gives 1.6 points, so the 40 set, with the variant
     * picked by getRandomValue.
     */
    public void setPictureWithValue(ImageView image, double value) {

        double points = value * multiplicator;
        int picture = R.drawable.progress_00_v0;
        int randomValue = 0;

        if (points <= 1) {
            randomValue = getRandomValue(1);
            if (randomValue == 1) {
                picture = R.drawable.progress_20_v1;
            }
            if (randomValue == 2) {
                picture = R.drawable.progress_20_v2;
            }
            if (randomValue == 3) {
                picture = R.drawable.progress_20_v3;
            }
        } else if (points <= 2) {
            randomValue = getRandomValue(2);
            if (randomValue == 1) {
                picture = R.drawable.progress_40_v1;
            }
            if (randomValue == 2) {
                picture = R.drawable.progress_40_v2;
            }
            if (randomValue == 3) {
                picture = R.drawable.progress_40_v3;
            }
        } else if (points <= 3) {
            randomValue = getRandomValue(3);
            if (randomValue == 1) {
                picture = R.drawable.progress_60_v1;
            }
            if (randomValue == 2) {
                picture = R.drawable.progress_60_v2;
            }
            if (randomValue == 3) {
                picture = R.drawable.progress_60_v3;
            }
        } else if (points <= 4) {
            randomValue = getRandomValue(4);
            if (randomValue == 1) {
                picture = R.drawable.progress_80_v1;
            }
            if (randomValue == 2) {
                picture = R.drawable.progress_80_v2;
            }
            if (randomValue == 3) {
                picture = R.drawable.progress_80_v3;
            }
        }

        // Glide loads the chosen drawable as a bitmap into the given view.
        Glide.with(this)
                .load(picture)
                .asBitmap()
                .into(image);

    }

    /**
     * Built on first use: six lists, one per level, recording the variants already handed out.
     * setPictureWithValue only uses indices 0 to 3.
     */
    ArrayList<ArrayList<Integer>> twoDArrayList = null;


    // Picks a variant 1..3 not yet used for the given level
    int getRandomValue(int value) {
        if (twoDArrayList == null) {
            twoDArrayList = new ArrayList<ArrayList<Integer>>();
            for (int i = 0; i < 6; i++) {
                twoDArrayList.add(new ArrayList<Integer>());
            }
        }

        // Draws 1 to 3 until it finds a variant not yet recorded for this level, then records it
        // and returns it. Callers may ask at most three times per level, because the loop ends
        // only when an unused variant exists. Example: two calls for level 2 return two different
        // variants.
        Random randomGenerator = new Random();
        int ret = 0;
        boolean loop = true;

        while (loop == true) {
            ret = randomGenerator.nextInt(3) + 1;

            if (twoDArrayList.get(value - 1) != null) {

                if (twoDArrayList.get(value - 1).contains(ret) == false) {
                    twoDArrayList.get(value - 1).add(ret);
                    loop = false;
                }
            } else {
                loop = false;
            }

        }

        return ret;
    }


}
