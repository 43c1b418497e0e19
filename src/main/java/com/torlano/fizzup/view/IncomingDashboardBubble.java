/*
 * Incoming chat bubble. It inflates its layout through data binding and switches between a looping
 * GIF placeholder, the message text and an image attachment. Loading mode hides the text and
 * attachment and shows the placeholder. animateMessageMode then measures the final size of the
 * text or image off-screen, animates the text view's width and height from the placeholder's size
 * to that target, hides the placeholder and fades the content in. The timed setLoading reaches
 * animateMessageMode after a delay, and loadImage reaches it when the image arrives. The
 * loadingImage flag makes timed reveals return early while an image is pending.
 */
package com.torlano.fizzup.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torlano.fizzup.R;
import com.torlano.fizzup.databinding.ItemIncomingTextMessageBinding;
import com.torlano.fizzup.model.applicationState.FizzupApplication;
import com.torlano.fizzup.utils.ImageUtils;
import com.torlano.fizzup.utils.ResourcesResolver;
import com.torlano.fizzup.utils.ViewManager.ViewUtils;
import com.torlano.fizzup.utils.dashboard.ConversationManager;
import com.torlano.fizzup.utils.dashboard.GraphMessage;
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallbackObject;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

public class IncomingDashboardBubble extends DashboardBubble {


    /**
     * Set at the start of loadImage and cleared by the load callbacks; the timed setLoading does
     * nothing while it is true.
     */
    private boolean loadingImage;

    private ItemIncomingTextMessageBinding inBinding;
    /**
     * Milliseconds, shared by the width and height resize animations.
     */
    private final int DEFAULT_ANIMATION_DURATION = 400;


    public IncomingDashboardBubble(Context context) {
        super(context);

        init(context, null);
    }

    public IncomingDashboardBubble(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public IncomingDashboardBubble(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Inflating with attachToRoot true puts the layout inside this bubble. A failed decode of the
     * placeholder GIF is only printed, leaving the placeholder with a null drawable.
     */
    private void init(Context context, AttributeSet attributeSet) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        inBinding = DataBindingUtil.inflate(layoutInflater, R.layout.item_incoming_text_message, this, true);

        GifDrawable gifFromResource = null;
        try {
            gifFromResource = new GifDrawable(getResources(), R.drawable.loading);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Passing null selects the default Lato font.
        super.setTypeFace(null, inBinding.messageText);
        inBinding.imageLoading.setImageDrawable(gifFromResource);
    }


    public void setMessageText(String msg) {
        super.setMessageText(msg, inBinding.messageText);
    }


    public void setMessageSize(float size) {
        inBinding.messageText.setTextSize(size);
    }

    /**
     * Coach messages get the smart-dashboard head image; every other sender gets the default
     * avatar.
     */
    public void setAvatarImage(GraphMessage graphMessage) {
        if (graphMessage.isFromCoach()) {
            inBinding.messageUserAvatar.setImageDrawable(ResourcesResolver.sharedInstance().getHeadForSmartDashboard());
        } else {
            inBinding.messageUserAvatar.setImageDrawable(ResourcesResolver.sharedInstance().getDefaultAvatar());

        }

    }

    /**
     * INVISIBLE rather than GONE keeps the avatar's space in the layout when it is hidden.
     */
    public void hideAvatar(boolean hide) {
        if (hide) {
            inBinding.messageUserAvatar.setVisibility(View.INVISIBLE);

        } else {
            inBinding.messageUserAvatar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loading can go two ways, either we know the time it has to take, so we can
     * do a smooth animation, or we don't and we just swap loadings/messageText
     */

    public void setLoading(boolean loading) {
        // There are three cases. Turning loading on shows the placeholder; turning it off after it
        // was on animates to the message; turning it off when it was already off swaps visibility
        // with no animation. The field is written last, so isLoading still reports the previous
        // state during the check.
        if (loading) {
            displayLoadingMode();
        } else if (isLoading()) {
            animateMessageMode(null);
        } else {
            inBinding.messageText.setVisibility(View.VISIBLE);
            inBinding.imageLoading.setVisibility(View.GONE);
        }
        this.loading = loading;
    }


    /**
     * Shows the placeholder, waits, then reveals the text; callback runs when the height animation
     * ends. Unlike the boolean variant, it never changes the loading flag.
     */
    public void setLoading(int timeOfLoading,final BasicCallbackObject callback) {
        if (loadingImage) return;
        displayLoadingMode();


        // A zero time lets ConversationManager derive the delay from the current text length, so
        // the text should be set before this call.
        int timeLoad = timeOfLoading == 0 ? ConversationManager.getTimeOfTextLoadingAnimation(inBinding.messageText.getText().toString().length()) : timeOfLoading;

        // Clamps to at least 1 ms; for example, -5 becomes 1.
        timeLoad = timeLoad < 1 ? 1 : timeLoad;




        // The no-argument Handler binds to the calling thread's Looper, so the call must come from
        // a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animateMessageMode(callback);
            }
        },timeLoad);



    }

    /**
     * Gives the text view the placeholder's current size. If the placeholder has not been laid out
     * yet, both values are 0.
     */
    private void displayLoadingMode() {
        inBinding.messageText.setWidth(inBinding.imageLoading.getWidth());
        inBinding.messageText.setHeight(inBinding.imageLoading.getHeight());
        inBinding.messageText.setVisibility(View.GONE);
        inBinding.imageAttachement.setVisibility(View.GONE);
        inBinding.imageLoading.setVisibility(View.VISIBLE);
    }


    /**
     * Loading mode is entered before the null check. A null URL therefore leaves the placeholder
     * showing and loadingImage true, with no load started.
     */
    public void loadImage(String url) {
        loadingImage = true;
        displayLoadingMode();
        if (url == null) return;

        // The check is case-insensitive but exact about the ending: "a.GIF" takes the GIF path,
        // while "a.gif?x=1" goes to the bitmap path.
        if (url.toLowerCase().endsWith(".gif")) {



            // Requested as a GIF so its bytes can be rewrapped in the pl.droidsonroids GifDrawable
            // type this class uses for the placeholder.
            Glide.with(getContext()).asGif()
                    .load(url)
                    .into(new SimpleTarget<com.bumptech.glide.load.resource.gif.GifDrawable>() {
                        @Override
                        public void onResourceReady(@NonNull com.bumptech.glide.load.resource.gif.GifDrawable resource, @Nullable Transition<? super com.bumptech.glide.load.resource.gif.GifDrawable> transition) {
                            GifDrawable temp=null;
                            try {
                                // Rebuilds an animated drawable from the buffer Glide exposes for
                                // the loaded GIF.
                                temp = new GifDrawable((resource.getBuffer()));
                                inBinding.imageAttachement.setImageDrawable(temp);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }finally {
                                // fall back to Glide's own drawable when the buffer could not be decoded
                                if(temp==null){
                                    inBinding.imageAttachement.setImageDrawable(resource);
                                }
                                // This runs whether or not the rebuild succeeded, so the
                                // attachment is shown and the bubble revealed on every successful
                                // Glide load.
                                inBinding.imageAttachement.setVisibility(VISIBLE);
                                animateMessageMode(null);
                                loadingImage=false;
                            }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // On failure the placeholder is hidden but animateMessageMode is not
                            // called, so the attachment stays GONE and the text keeps whatever
                            // visibility loading mode gave it.
                            super.onLoadFailed(errorDrawable);
                            inBinding.imageLoading.setVisibility(View.GONE);
                            loadingImage=false;
                        }
                    });


        } else {
            // For non-GIF images, the reveal waits for ImageUtils' completion handler.
            ImageUtils.safeLoadWithGlide(inBinding.imageAttachement, url, new BasicCallbackObject<Bitmap>() {
                @Override
                public void completionHandler(Bitmap o) {
                    animateMessageMode(null);
                    loadingImage=false;
                }
            });
        }


    }


    /**
     * Text takes priority over an attachment when choosing the target size. With neither present,
     * the target stays (0, 0) and the text view shrinks to nothing.
     */
    private void animateMessageMode(final BasicCallbackObject callback) {

        Point size = new Point(0,0);


        WindowManager wm = (WindowManager) FizzupApplication.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        // Width limit for measuring: the screen width less ViewUtils.getSizeInDp(context, 120),
        // the same limit getFinalBubbleHeight uses.
        int sizePhone = metrics.widthPixels - ViewUtils.getSizeInDp(getContext(), 120);

        if (inBinding.messageText.length() > 0) {
            // Measures with textSize 0, so getHeight uses its default size, and with
            // ViewUtils.getSizeInDp(context, 8) padding on every side.
            size = getHeight(getContext(),inBinding.messageText.getText(), 0, sizePhone, inBinding.messageText.getTypeface(), ViewUtils.getSizeInDp(getContext(), 8),
                    ViewUtils.getSizeInDp(getContext(),8));
        } else if (inBinding.imageAttachement.getDrawable() != null) {
            size = ViewUtils.measureViewsDimension(inBinding.imageAttachement, sizePhone);
        }

        Log.d("ConversationManager", "calculated height = " + size.y);
        Log.d("ConversationManager", "calculated width = " + size.x);

        // Both animators start from the placeholder's size and run together for
        // DEFAULT_ANIMATION_DURATION. Only the text view is resized, even when an image is shown.
        ValueAnimator animatorW = ValueAnimator.ofInt(inBinding.imageLoading.getWidth(), size.x);
        animatorW.setDuration(DEFAULT_ANIMATION_DURATION);
        animatorW.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                inBinding.messageText.setWidth(animatedValue);
            }
        });

        ValueAnimator animatorH = ValueAnimator.ofInt(inBinding.imageLoading.getHeight(), size.y);
        animatorH.setDuration(DEFAULT_ANIMATION_DURATION);
        animatorH.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                inBinding.messageText.setHeight(animatedValue);
            }
        });

        // The text stays invisible during the resize and is faded in through startAnimationText
        // once the height animation ends.
        if (inBinding.messageText.length() > 0) {
            // The text stays hidden during the resize. Without a callback the fade is hooked here;
            // with one, the listener below triggers it, so it starts only once.
            inBinding.messageText.setVisibility(View.INVISIBLE);
            if (callback == null)
                animatorH.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        startAnimationText();
                    }
                });
        } else if (inBinding.imageAttachement.getDrawable() != null) {
            // Image case: after the resize, the attachment is faded in from alpha 0 over 200 ms.
            animatorH.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    inBinding.imageAttachement.setAlpha(0);
                    inBinding.imageAttachement.setVisibility(View.VISIBLE);
                    inBinding.imageAttachement.animate().alpha(1).setDuration(200);
                }
            });
            inBinding.messageText.setVisibility(View.INVISIBLE);
        }

        // The callback receives the Animator, then the text fades in. This also runs in the image
        // case, where it fades in the text view alongside the image.
        if (callback != null)
            animatorH.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    callback.completionHandler(animation);
                    startAnimationText();
                }
            });

        // The placeholder is hidden only after both animators have read its width and height as
        // start values.
        inBinding.imageLoading.setVisibility(View.GONE);

        animatorW.start();
        animatorH.start();

    }


    /**
     * Measures the current text with the same width limit and padding as animateMessageMode,
     * giving the text bubble's final height without animating. Image attachments are not
     * considered.
     */
    public int getFinalBubbleHeight(){

        WindowManager wm = (WindowManager) FizzupApplication.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        int sizePhone = metrics.widthPixels - ViewUtils.getSizeInDp(getContext(), 120);


            Point size = getHeight(getContext(),inBinding.messageText.getText(), 0, sizePhone, inBinding.messageText.getTypeface(), ViewUtils.getSizeInDp(getContext(), 8),
                    ViewUtils.getSizeInDp(getContext(),8));


        return size.y;
    }

    /**
     * 300 ms fade from transparent to opaque. The view becomes VISIBLE when the fade starts, so it
     * appears at alpha 0 instead of popping in. The cast requires messageText to sit in a
     * RelativeLayout.
     */
    private void startAnimationText() {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(inBinding.messageText, View.ALPHA, 0.0f, 1.0f);

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) inBinding.messageText.getLayoutParams();
        Log.d("ConversationManager", "height = " + layoutParams1.height);
        Log.d("ConversationManager", "width = " + layoutParams1.width);

        alphaAnimator.setDuration(300);

        alphaAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                inBinding.messageText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        alphaAnimator.start();
    }


    /**
     * Measures a throwaway TextView styled like the message text and returns width in x and height
     * in y, despite the name. A textSize of 0 uses ViewUtils.fontScale(ctx, 16); any other value
     * is set in sp.
     */
    public Point getHeight(Context ctx, CharSequence text, int textSize, int deviceWidth, Typeface faceToBeUsed, int paddingTopBot, int paddingLeftRight) {
        TextView tv = new TextView(ctx);
        tv.setPadding(paddingLeftRight, paddingTopBot, paddingLeftRight, paddingTopBot);
        tv.setTypeface(faceToBeUsed);
        tv.setText(text, TextView.BufferType.SPANNABLE);
        // setHyphenationFrequency only exists from API 23 (M), so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tv.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE);
        }
        if (textSize != 0) tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        else {
            tv.setTextSize(ViewUtils.fontScale(ctx, 16));
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(200, ViewUtils.getSizeInDp(getContext(), 40), ViewUtils.getSizeInDp(getContext(), 150), ViewUtils.getSizeInDp(getContext(), 40));
        tv.setLayoutParams(layoutParams);
        return ViewUtils.measureViewsDimension(tv, deviceWidth);
    }

}
