/*
 * Renders a program presentation page as one vertical list of mixed cards: a cover with optional
 * HLS video, images, gradient banners, titles, text blocks, an exercise gallery, user quotes, a
 * call-to-action button, coach advice, horizontal program or planning strips and a rating summary.
 * Each item's presentation type ordinal is its view type. onCreateViewHolder inflates one layout
 * per ordinal and wraps it in a matching holder, and onBindViewHolder casts the holder back by the
 * same type. A single ExoPlayer built in the constructor is shared by every cover row and stays
 * alive until releasePlayer is called. The content list, both gradient colors and the program come
 * in through setters and must be set before rows that read them are bound.
 */
package com.torlano.fizzup.controller.adapter.program;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.program.ProgramPresentationActivity;
import com.torlano.fizzup.controller.itemdecoration.MarginItemDecoration;
import com.torlano.fizzup.model.core.ProgramPresentationContent;
import com.torlano.fizzup.model.programs.CoachingProgram;
import com.torlano.fizzup.utils.ImageUtils;
import com.torlano.fizzup.utils.ResourcesResolver;
import com.torlano.fizzup.utils.SystemUtils;
import com.torlano.fizzup.utils.UIUtils;
import com.torlano.fizzup.utils.ViewManager.ViewUtils;
import com.torlano.fizzup.utils.view.CircleImageView;
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallbackObject;
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.util.List;

import uk.co.jasonfry.android.tools.ui.PageControl;

/**
 * The activity passed to the constructor is also cast to ProgramPresentationActivity when a CTA
 * button is clicked, so lists with CTA rows must be hosted by that activity.
 */
public class ProgramPresentationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until setContent is called. getItemCount reports 0 while it is null, so no row is bound
     * before content arrives.
     */
    private List<ProgramPresentationContent> content;
    /**
     * Used as the context for inflation, string and dimension lookups and image loading, and cast
     * for the CTA click.
     */
    private AppCompatActivity activity;
    /**
     * One player for the whole adapter. Each cover row with a movie re-prepares this same
     * instance, and releasePlayer sets it to null.
     */
    private SimpleExoPlayer player;
    /**
     * Read without a null check by PROGRAM_TITLE rows (lock icon) and passed to the activity by
     * CTA clicks, so it must be set before either is bound.
     */
    private CoachingProgram program;
    /**
     * ARGB color ints that start at 0 until set. They feed every gradient background, filter and
     * coach drawable built in onBindViewHolder.
     */
    private int primaryColor;
    private int secondaryColor;

    /**
     * Builds the player right away, so every adapter instance owns a player that must later be
     * freed with releasePlayer.
     */
    public ProgramPresentationAdapter(AppCompatActivity context) {
        activity = context;
        player = new SimpleExoPlayer.Builder(context).build();
    }

    /**
     * Returns the stored list itself, the same reference handed to setContent, or null if none was
     * set.
     */
    public List<ProgramPresentationContent> getData() {
        return content;
    }

    /**
     * Maps each item to its type's ordinal, the key onCreateViewHolder and onBindViewHolder both
     * switch on. For example, an item of type MEDIA_COVER yields MEDIA_COVER.ordinal().
     */
    @Override
    public int getItemViewType(int position) {

        ProgramPresentationContent current = content.get(position);
        // A null entry still needs a view type. It gets 1, so a holder for whichever type has
        // ordinal 1 is created, and onBindViewHolder then leaves it unbound.
        if (current == null) {
            return 1;
        }
        return current.getType().ordinal();
    }

    /**
     * Compares viewType against each presentation type's ordinal in turn and inflates that type's
     * card layout without attaching it to the parent. A view type that matches no branch returns a
     * null holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Stays null if viewType matches none of the branches below.
        RecyclerView.ViewHolder holder = null;
        // Placeholder only; every matching branch replaces it with an inflated layout.
        View view = new View(activity);

        if (viewType == ProgramPresentationContent.ProgramPresentationType.MEDIA_COVER.ordinal()) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_program_presentation_cover, parent, false);
            // Each root view is tagged with its type ordinal, the same value getItemViewType
            // returned.
            view.setTag(ProgramPresentationContent.ProgramPresentationType.MEDIA_COVER.ordinal());
            holder = new ViewHolderCover(view);

        } else if (viewType == ProgramPresentationContent.ProgramPresentationType.MEDIA_IMAGE.ordinal()) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_program_presentation_media,
                              parent,
                              false);
            view.setTag(ProgramPresentationContent.ProgramPresentationType.MEDIA_IMAGE.ordinal());
            holder = new ViewHolderMedia(view);

        } else if (viewType == ProgramPresentationContent.ProgramPresentationType.MEDIA_GRADIENT.ordinal()) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_program_presentation_media_gradient, parent, false);
            view.setTag(ProgramPresentationContent.ProgramPresentationType.MEDIA_GRADIENT.ordinal());
            holder = new ViewHolderMediaGradient(view);

        } else if (viewType == ProgramPresentationContent.ProgramPresentationType.SECTION.ordinal()) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_program_presentation_title, parent, false);
            view.setTag(ProgramPresentationContent.ProgramPresentationType.SECTION.ordinal());
            // SECTION and TEXT share ViewHolderText, so both layouts must expose the same text and
            // layout ids.
            holder = new ViewHolderText(view);

        } else if (viewType == ProgramPresentationContent.ProgramPresentationType.TEXT.ordinal()) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_program_presentation_text, parent, false);
            view.setTag(ProgramPresentationContent.ProgramPresentationType.TEXT.ordinal());
            holder = new ViewHolderText(view);

        } else if (viewType == ProgramPresentationContent.ProgramPresentationType.PROGRAM_TITLE.ordinal()) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_program_presentation_program_title, parent, false);
            view.setTag(ProgramPresentationContent.ProgramPresentationType.PROGRAM_TITLE.ordinal());
            holder = new ViewHolderProgramTitle(view);

        } else if (viewType == ProgramPresentationContent.ProgramPresentationType.EXERCISES.ordinal()) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_program_presentation_gallery, parent, false);
            view.setTag(ProgramPresentationContent.ProgramPresentationType.EXERCISES.ordinal());
            holder = new ViewHolderGallery(view);

        } else if (viewType == ProgramPresentationContent.ProgramPresentationType.QUOTES.ordinal()) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_program_presentation_quote, parent, false);
            view.setTag(ProgramPresentationContent.ProgramPresentationType.QUOTES.ordinal());
            holder = new ViewHolderQuote(view);

        } else if (viewType == ProgramPresentationContent.ProgramPresentationType.CTA.ordinal()) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_program_presentation_button, parent, false);
            view.setTag(ProgramPresentationContent.ProgramPresentationType.CTA.ordinal());
            holder = new ViewHolderButton(view);

        } else if (viewType == ProgramPresentationContent.ProgramPresentationType.COACH_ADVICE.ordinal()) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_program_presentation_coach_advice, parent, false);
            view.setTag(ProgramPresentationContent.ProgramPresentationType.COACH_ADVICE.ordinal());
            holder = new ViewHolderCoach(view);

        } else if (viewType == ProgramPresentationContent.ProgramPresentationType.COLLECTION.ordinal()) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_program_presentation_recycler, parent, false);
            view.setTag(ProgramPresentationContent.ProgramPresentationType.COLLECTION.ordinal());
            // COLLECTION and PLANNING inflate the same recycler layout and holder. Binding tells
            // them apart by the adapter it sets and by whether the snap helper is attached.
            holder = new ViewHolderRecycler(view);

        } else if (viewType == ProgramPresentationContent.ProgramPresentationType.PLANNING.ordinal()) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_program_presentation_recycler, parent, false);
            view.setTag(ProgramPresentationContent.ProgramPresentationType.PLANNING.ordinal());
            holder = new ViewHolderRecycler(view);

        } else if (viewType == ProgramPresentationContent.ProgramPresentationType.RATING.ordinal()) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_program_presentation_rating, parent, false);
            view.setTag(ProgramPresentationContent.ProgramPresentationType.RATING.ordinal());
            holder = new ViewHolderRating(view);
        }

        return holder;
    }

    /**
     * Dispatches on the item's type and casts the holder to the class onCreateViewHolder made for
     * that type. This only works because both methods map each type to the same holder class. Each
     * branch rewrites the views it owns, because holders are reused across items of the same type.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position)
    {
        // Null items were given view type 1 and are skipped here, so their holder shows its
        // layout's defaults.
        final ProgramPresentationContent current = content.get(position);
        if (current == null) {
            return;
        }

        if (current.getType() == ProgramPresentationContent.ProgramPresentationType.MEDIA_COVER) {

            // The cover image always loads. The video part is set up only when the item carries a
            // non-empty movie URL.
            final ViewHolderCover viewHolderCover = (ViewHolderCover) holder;

            // Cover
            ImageUtils.safeLoadWithGlide(viewHolderCover.mCover, ImageUtils.getResizedCdnUrl(activity, current.getPictureUrl()));

            // Movie
            if (current.getMovieUrl() != null && !current.getMovieUrl().isEmpty()) {

                // The play icon is the only hint that tapping the cover starts a video, so it is
                // shown just in this branch.
                viewHolderCover.mImagePlay.setVisibility(View.VISIBLE);

                // Attach the player to the view.
                viewHolderCover.mPlayerView.setPlayer(player);

                // The HTTP data source identifies itself with a user agent built from the
                // activity's app info.
                DefaultHttpDataSourceFactory httpDataSourceFactory = new DefaultHttpDataSourceFactory(
                        Util.getUserAgent(activity, "fizzup"));
                // Parses the movie URL as an HLS stream. Preparing loads it but does not start
                // playback; that waits for the tap below.
                HlsMediaSource mediaSource = new HlsMediaSource.Factory(httpDataSourceFactory).createMediaSource(
                        Uri.parse(current.getMovieUrl()));

                // Prepare the player with the media source.
                player.prepare(mediaSource);

                // A tap swaps the still cover and play icon for the player view and starts
                // playback. Because the player is shared, preparing a second cover row with a
                // movie replaces the source this row prepared.
                viewHolderCover.mCover.setOnClickListener(view -> {
                    viewHolderCover.mCover.setVisibility(View.GONE);
                    viewHolderCover.mImagePlay.setVisibility(View.GONE);
                    viewHolderCover.mPlayerView.setVisibility(View.VISIBLE);

                    player.setPlayWhenReady(true);
                });

            } else {

                // Without a movie URL only the play icon is hidden; the cover image stays as the
                // row's visual.
                viewHolderCover.mImagePlay.setVisibility(View.GONE);
            }

        } else if (current.getType() == ProgramPresentationContent.ProgramPresentationType.MEDIA_IMAGE) {

            // The holder's constructor showed a skeleton placeholder over the image.
            ViewHolderMedia viewHolderMedia = (ViewHolderMedia) holder;

            // Cover
            ImageUtils.safeLoadWithGlide(viewHolderMedia.mImageView, ImageUtils.getResizedCdnUrl(activity, current.getPictureUrl()), new BasicCallbackObject() {
                @Override
                public void completionHandler(Object param) {

                    // Runs when the image load reports completion and removes the skeleton so the
                    // loaded picture shows.
                    viewHolderMedia.skeleton.hide();
                }
            });

        } else if (current.getType() == ProgramPresentationContent.ProgramPresentationType.MEDIA_GRADIENT) {

            // Title and subtitle are uppercased before display. A null value skips its setter, so
            // that view keeps whatever text it already held.
            ViewHolderMediaGradient viewHolderMediaGradient = (ViewHolderMediaGradient) holder;

            // Title
            if (current.getTitle() != null) {
                viewHolderMediaGradient.mTitle.setText(current.getTitle().toUpperCase());
                viewHolderMediaGradient.mTitle.setTypeface(SystemUtils.getRobotoBoldFont());
            }

            // Subtitle
            if (current.getSubtitle() != null) {
                viewHolderMediaGradient.mSubTitle.setText(current.getSubtitle().toUpperCase());
                viewHolderMediaGradient.mSubTitle.setTypeface(SystemUtils.getRobotoRegularFont());
            }

            // Cover
            if (current.getPictureUrl() != null) {
                ImageUtils.safeLoadWithGlide(viewHolderMediaGradient.mImageView, ImageUtils.getResizedCdnUrl(activity, current.getPictureUrl()));
            }

            // Set background with filter
            viewHolderMediaGradient.mFilter.setBackground(
                    ViewUtils.getFilter(primaryColor, secondaryColor, GradientDrawable.Orientation.LEFT_RIGHT));

        } else if (current.getType() == ProgramPresentationContent.ProgramPresentationType.EXERCISES) {

            // The holder keeps the activity and the current item, and the listeners below read the
            // item through the captured final variable.
            ViewHolderGallery viewHolderGallery = (ViewHolderGallery) holder;

            viewHolderGallery.context = activity;
            viewHolderGallery.current = current;
            // The title starts at the first exercise name and is updated by the page listener
            // afterwards. An empty or null name list leaves the title empty.
            viewHolderGallery.mExerciseTitle.setText(current.getExercisesName() == null || current.getExercisesName().isEmpty() ? null : current.getExercisesName().get(0));
            // A fresh pager adapter is built on every bind from the item's exercise image URLs, so
            // a reused holder never shows the previous item's pages.
            viewHolderGallery.imageViewPager.setAdapter(new ImagePagerAdapter(
                activity,
                current.getExercisesUrl()
            ));

            // Clearing first stops a reused holder from keeping a listener that writes into a
            // previously bound item.
            viewHolderGallery.imageViewPager.clearOnPageChangeListeners();
            // Selecting a page keeps the dots, the title and the item's saved index in step with
            // the pager.
            viewHolderGallery.imageViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }
                @Override
                public void onPageScrollStateChanged(int position) {
                }
                @Override
                public void onPageSelected(int position) {

                    // The names list is indexed by pager position, so it needs at least as many
                    // entries as there are image pages.
                    viewHolderGallery.mPageControl.setCurrentPage(position);
                    viewHolderGallery.mExerciseTitle.setText(current.getExercisesName().get(position));

                    // Writing the position back into the content item lets a later rebind of this
                    // row reopen the same exercise.
                    current.setIndex(position);
                }
            });

            // Removes the dot views from the previous bind before the page count is set again.
            viewHolderGallery.mPageControl.removeAllViews();
            // The dot count comes from the names list, and a null list gives 0 dots.
            viewHolderGallery.mPageControl.setPageCount(current.getExercisesName() == null ? 0 : current.getExercisesName().size());
            // Restores the saved index only when it is below the page count. For example, with 4
            // pages and index 2 both dots and pager move to page 2. With index 5, or 0 pages, the
            // dots are set to page 0 and the pager is left alone.
            if (viewHolderGallery.mPageControl.getPageCount() > current.getIndex()) {

                viewHolderGallery.mPageControl.setCurrentPage(current.getIndex());
                viewHolderGallery.imageViewPager.setCurrentItem(current.getIndex());

            } else {

                viewHolderGallery.mPageControl.setCurrentPage(0);
            }

            // The page control's forward and back actions move the pager one page from its current
            // item, and the pager's page listener then updates the dots.
            viewHolderGallery.mPageControl.setOnPageControlClickListener(new PageControl.OnPageControlClickListener() {
                @Override
                public void goForwards() {
                    viewHolderGallery.imageViewPager.setCurrentItem(viewHolderGallery.imageViewPager.getCurrentItem() + 1);
                }
                @Override
                public void goBackwards() {
                    viewHolderGallery.imageViewPager.setCurrentItem(viewHolderGallery.imageViewPager.getCurrentItem() - 1);
                }
            });

            ((ShapeDrawable)viewHolderGallery.mPageControl.getActiveDrawable()).getPaint().setColor(ContextCompat.getColor(activity, R.color.mineShaftGray));
            ((ShapeDrawable)viewHolderGallery.mPageControl.getInactiveDrawable()).getPaint().setColor(ContextCompat.getColor(activity, R.color.altoGray));

        } else if (current.getType() == ProgramPresentationContent.ProgramPresentationType.PROGRAM_TITLE) {

            // The card's title is uppercased, and its background is a gradient that runs primary
            // to secondary and back to primary.
            ViewHolderProgramTitle viewHolderText = (ViewHolderProgramTitle) holder;

            // Text
            if (current.getTitle() != null) {
                viewHolderText.mTitle.setText(current.getTitle().toUpperCase());
            }

            // The lock icon shows only for a program that is not selectable. The program field
            // must be set before this row binds.
            if (program.isSelectable()) {
                viewHolderText.mLocked.setVisibility(View.GONE);

            } else {
                viewHolderText.mLocked.setVisibility(View.VISIBLE);
            }

            // Text color
            viewHolderText.mTitle.setTextColor(Color.WHITE);

            // Text font
            viewHolderText.mTitle.setTypeface(SystemUtils.getBebasNeueBoldFont());

            // Layout
            viewHolderText.mLayout.setBackground(
                    ResourcesResolver.sharedInstance().getDrawableWithGradient(activity,
                            R.drawable.rectangle_shape,
                            primaryColor, secondaryColor, primaryColor)
            );

            // Pictos
            viewHolderText.mLayoutPictos.removeAllViews();

            // With no pictos this returns from onBindViewHolder itself. The picto row was already
            // emptied, so it stays blank, and nothing else in this branch is skipped.
            if (current.getProgramTitlePictos() == null) {
                return;
            }

            // Builds one card per picto and appends them in list order.
            for (int i = 0; i < current.getProgramTitlePictos().size(); i++) {
                ProgramPresentationContent.ProgramTitlePicto picto = current.getProgramTitlePictos().get(i);

                // The card is inflated with no parent, so the layout params set on it below decide
                // its size in the row.
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View card = inflater.inflate(R.layout.card_program_presentation_program_title_picto, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                params.setMargins(0,0,0,0);

                // Each card is a third of the screen width. On a 1080 px wide screen that is 360
                // px, so three cards fill the row.
                params.width = com.torlano.utils.SystemUtils.INSTANCE.getScreenWidth(activity) / 3;
                card.setLayoutParams(params);

                TextView tvValue = (TextView) card.findViewById(R.id.card_program_presentation_program_picto_value);
                tvValue.setTypeface(SystemUtils.getRobotoMediumFont());

                CircleImageView ivCircleImage = (CircleImageView) card.findViewById(R.id.card_program_presentation_program_picto_image);

                TextView tvName = (TextView) card.findViewById(R.id.card_program_presentation_program_picto_title);
                tvName.setTypeface(SystemUtils.getRobotoRegularFont());

                // Image
                if (picto.getPictureUrl() != null) {
                    // A picto with a picture shows the image, loaded at the quote avatar size, and
                    // its value text is cleared.
                    ImageUtils.safeLoadWithGlide(ivCircleImage, ImageUtils.getResizedAvatarUrl(
                            (int)activity.getResources().getDimension(R.dimen.program_presentation_quote_avatar_size), picto.getPictureUrl()));

                    tvValue.setText(null);
                }

                // Value
                else {
                    // A picto without a picture clears the image and shows its value instead.
                    // MINUTES goes through the abbreviated-minutes string, and RAW is printed as a
                    // plain number. Any other type leaves the freshly inflated value view as its
                    // layout defines it.
                    ivCircleImage.setImageDrawable(null);
                    if (ProgramPresentationContent.PictoType.MINUTES == picto.getType()) {
                        tvValue.setText(activity.getString(R.string.common_abreviated_minutes, picto.getValue()));

                    } else if (ProgramPresentationContent.PictoType.RAW == picto.getType()) {
                        tvValue.setText(String.valueOf(picto.getValue()));
                    }
                }

                // Title
                tvName.setText(picto.getText());

                // Cards are added to the row that was emptied earlier in this bind, so reused
                // holders do not pile up cards.
                viewHolderText.mLayoutPictos.addView(card);
            }

        } else if (current.getType() == ProgramPresentationContent.ProgramPresentationType.SECTION) {

            // A section header shows the item's title, bold and start-aligned. Each color flag
            // picks its color or 0 for the gradient background. For example, a primary-only
            // section passes primaryColor, 0 and primaryColor.
            ViewHolderText viewHolderText = (ViewHolderText) holder;

            // Text
            viewHolderText.mText.setText(current.getTitle());

            // Text alignment
            viewHolderText.mText.setGravity(Gravity.START);

            // Text font
            viewHolderText.mText.setTypeface(SystemUtils.getRobotoBoldFont());

            // Text color
            if (current.isPrimaryColor() || current.isSecondaryColor()) {
                // A colored gradient sits behind the text whenever either flag is set, so the text
                // turns white for contrast. Otherwise it is black.
                viewHolderText.mText.setTextColor(Color.WHITE);

            } else {
                viewHolderText.mText.setTextColor(Color.BLACK);
            }

            // Layout
            viewHolderText.mLayoutText.setBackground(
                    ResourcesResolver.sharedInstance().getDrawableWithGradient(activity,
                            R.drawable.rectangle_shape,
                            current.isPrimaryColor() ? primaryColor : 0,
                            current.isSecondaryColor() ? secondaryColor : 0,
                            primaryColor));

        } else if (current.getType() == ProgramPresentationContent.ProgramPresentationType.TEXT) {

            // A body text block shows the item's description, left-aligned in the regular font. It
            // uses the same color flags and gradient rule as SECTION.
            ViewHolderText viewHolderText = (ViewHolderText) holder;

            // Text
            viewHolderText.mText.setText(current.getDescription());

            // Text alignment
            viewHolderText.mText.setGravity(Gravity.LEFT);

            // Text font
            viewHolderText.mText.setTypeface(SystemUtils.getRobotoRegularFont());

            // Text color
            if (current.isPrimaryColor() || current.isSecondaryColor()) {
                viewHolderText.mText.setTextColor(Color.WHITE);

            } else {
                viewHolderText.mText.setTextColor(Color.BLACK);

                // Layout elevation
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // setElevation only exists from API 21 (Lollipop), hence the version guard.
                    // The 3 dp shadow is applied only to uncolored blocks.
                    viewHolderText.mLayoutText.setElevation(ViewUtils.getSizeInDp(activity, 3));
                }
            }

            // Layout
            viewHolderText.mLayoutText.setBackground(
                    ResourcesResolver.sharedInstance().getDrawableWithGradient(activity,
                            R.drawable.rectangle_shape,
                            current.isPrimaryColor() ? primaryColor : 0,
                            current.isSecondaryColor() ? secondaryColor : 0,
                            primaryColor));

        } else if (current.getType() == ProgramPresentationContent.ProgramPresentationType.COACH_ADVICE) {

            // The background comes from a coach-review drawable built from both adapter colors.
            // The avatar is requested at the quote avatar dimension.
            ViewHolderCoach viewHolderCoach = (ViewHolderCoach) holder;

            // Title
            viewHolderCoach.mTitle.setText(current.getTitle());
            viewHolderCoach.mTitle.setTypeface(SystemUtils.getRobotoBoldFont());

            // Text
            viewHolderCoach.mText.setText(current.getDescription());
            viewHolderCoach.mText.setTypeface(SystemUtils.getRobotoRegularFont());

            // Layout
            viewHolderCoach.mLayout.setBackground(ResourcesResolver.sharedInstance().getRectangleCoachReviewDrawable(activity, primaryColor, secondaryColor));

            // Avatar
            ImageUtils.safeLoadWithGlide(viewHolderCoach.mAvatar, ImageUtils.getResizedAvatarUrl(
                (int)activity.getResources().getDimension(R.dimen.program_presentation_quote_avatar_size), current.getAvatarUrl()));

        } else if (current.getType() == ProgramPresentationContent.ProgramPresentationType.QUOTES) {

            // A user quote shows the avatar, the pseudo, a star row and the review text from the
            // item's description.
            final ViewHolderQuote viewHolderQuote = (ViewHolderQuote) holder;

            // Avatar
            ImageUtils.safeLoadWithGlide(viewHolderQuote.mAvatar, ImageUtils.getResizedAvatarUrl(
                (int)activity.getResources().getDimension(R.dimen.program_presentation_quote_avatar_size), current.getAvatarUrl()));

            // Pseudo
            viewHolderQuote.mPseudo.setText(current.getPseudo());
            // The star row is drawn out of 5 from the item's star value, at the quote star height.
            viewHolderQuote.mPseudo.setTypeface(SystemUtils.getRobotoRegularFont());

            // Stars
            UIUtils.INSTANCE.setStars(activity, viewHolderQuote.mStarsLayout, 5, current.getStars(),
                                              (int)activity.getResources().getDimension(R.dimen.program_presentation_quote_stars_height), null);

            // Review
            viewHolderQuote.mReview.setText(current.getDescription());

        } else if (current.getType() == ProgramPresentationContent.ProgramPresentationType.CTA) {

            // The title is uppercased without a null check, so a CTA item must carry a title.
            ViewHolderButton viewHolderButton = (ViewHolderButton) holder;

            // Text
            viewHolderButton.mButton.setText(current.getTitle().toUpperCase());
            viewHolderButton.mButton.setTextColor(Color.WHITE);

            // Center alignment
            viewHolderButton.mButton.setGravity(Gravity.CENTER);
            viewHolderButton.mButton.setTypeface(SystemUtils.getRobotoMediumFont());

            // Layout
            viewHolderButton.mButton.setBackground(
                    ResourcesResolver.sharedInstance().getDrawableWithGradient(activity,
                            R.drawable.button_blue_rounded,
                            current.isPrimaryColor() ? primaryColor : 0,
                            current.isSecondaryColor() ? secondaryColor : 0,
                            primaryColor));

            // The click hands the adapter's program to the hosting activity, which decides whether
            // to show checkout. The cast fails for any other activity type.
            viewHolderButton.mButton.setOnClickListener(view -> ((ProgramPresentationActivity) activity).checkIfShouldDisplayCheckout(program));

        // Collection
        } else if (current.getType() == ProgramPresentationContent.ProgramPresentationType.COLLECTION) {

            // A new horizontal program list is built on every bind, with each poster sized to the
            // programPosterWidth dimension.
            ViewHolderRecycler viewHolderCollection = (ViewHolderRecycler) holder;

            // Programs
            ProgramListAdapter adapter = new ProgramListAdapter(activity,
                                                                current.getCollection(),
                                                                activity.getResources().getDimensionPixelSize(R.dimen.programPosterWidth));
            // Passing null detaches the snap helper, so collection rows scroll freely while
            // planning rows snap to the start.
            viewHolderCollection.snapHelper.attachToRecyclerView(null);
            // A new horizontal LinearLayoutManager replaces the previous one on each bind.
            viewHolderCollection.mRecycler.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
            viewHolderCollection.mRecycler.setAdapter(adapter);

        // Planning
        } else if (current.getType() == ProgramPresentationContent.ProgramPresentationType.PLANNING) {

            // The snap helper is attached with START gravity, so scrolling settles with a planning
            // step aligned to the row's start.
            ViewHolderRecycler viewHolderCollection = (ViewHolderRecycler) holder;

            // Snap to first step
            viewHolderCollection.snapHelper.attachToRecyclerView(viewHolderCollection.mRecycler);
            viewHolderCollection.mRecycler.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));

            // Steps
            ProgramPresentationPlanningAdapter adapter = new ProgramPresentationPlanningAdapter(activity, current.getPlanning());
            // The planning adapter is rebuilt from the item's planning data on every bind.
            viewHolderCollection.mRecycler.setAdapter(adapter);

        // Rating
        } else if (current.getType() == ProgramPresentationContent.ProgramPresentationType.RATING) {

            // The ratings count appears only from 10 ratings up. For example, 12 sets the plural
            // text with 12, while 9 leaves the text view as it was.
            ViewHolderRating viewHolderRating = (ViewHolderRating) holder;

            // Rating number
            if (current.getNbNotes() >= 10) {
                viewHolderRating.textRatingNumber.setText(
                        activity.getResources().getQuantityString(R.plurals.common_ratings,
                                current.getNbNotes(),
                                current.getNbNotes()));
            }

            // The recommendation figure is turned into a string and inserted into the recommend
            // resource.
            viewHolderRating.textRecommendationPercent.setText(
                activity.getString(R.string.program_presentation_recommend, String.valueOf(current.getRecommended())));

            // Stars
            UIUtils.INSTANCE.setStars(activity, viewHolderRating.layoutStars, 5, current.getAvgNote(),
                                              com.torlano.utils.ViewUtils.getSizeInDp(activity, 16), null);
        }
    }


    /**
     * Reports 0 while no content list has been set, so RecyclerView never calls the binding
     * methods on a null list.
     */
    @Override
    public int getItemCount() {
        if (content != null) {
            return content.size();
        }
        else {
            return 0;
        }
    }

    /**
     * Stores the caller's list reference without refreshing the view. The caller must trigger a
     * RecyclerView refresh after changing it.
     */
    public void setContent(List<ProgramPresentationContent> content) {
        this.content = content;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    /**
     * Used in gradients at bind time, so set it before rows are bound or refreshed.
     */
    public void setPrimaryColor(int color) {
        this.primaryColor = color;
    }

    public int getSecondaryColor() {
        return secondaryColor;
    }

    /**
     * Like the primary color, it is read only when rows bind.
     */
    public void setSecondaryColor(int color) {
        this.secondaryColor = color;
    }

    /**
     * Must be set before PROGRAM_TITLE or CTA rows bind, since both read it.
     */
    public void setProgram(CoachingProgram program) {
        this.program = program;
    }

    /**
     * stop(true) resets the player and clears its media, and release frees its resources. Setting
     * the field to null makes a second call do nothing.
     */
    public void releasePlayer() {

        if (player != null) {
            player.stop(true);
            player.release();
            player = null;
        }
    }


    // Cover
    public static class ViewHolderCover extends RecyclerView.ViewHolder {

        public ImageView mCover;
        public ImageView mImagePlay;
        public PlayerView mPlayerView;

        /**
         * Looks up the cover image, the play icon and the ExoPlayer view once per holder.
         */
        public ViewHolderCover(View itemView) {
            super(itemView);

            mCover = (ImageView) itemView.findViewById(R.id.card_program_presentation_cover_image);
            mImagePlay = (ImageView) itemView.findViewById(R.id.card_program_presentation_cover_image_play);
            mPlayerView = (PlayerView) itemView.findViewById(R.id.playerView);

            // The fullscreen control sits inside the player view's controller layout. It is hidden
            // only when that layout provides one; otherwise the lookup returns null and nothing
            // happens.
            ImageView fullscreen = mPlayerView.findViewById( R.id.exo_fullscreen );
            if (fullscreen != null) {

                fullscreen.setVisibility(View.GONE);
            }
        }
    }


    // ViewHolderMedia
    public static class ViewHolderMedia extends RecyclerView.ViewHolder {

        public ImageView mImageView;
        /**
         * The skeleton is shown as soon as the holder is built and hidden by the image-load
         * callback in onBindViewHolder.
         */
        public ViewSkeletonScreen skeleton;

        public ViewHolderMedia(View itemView) {
            super(itemView);

            mImageView = (ImageView) itemView.findViewById(R.id.card_program_presentation_image);
            skeleton = Skeleton.bind(mImageView)
                               .load(R.layout.skeleton_program_cover)
                               .show();
        }
    }

    // ViewHolderMedia Gradient
    public static class ViewHolderMediaGradient extends RecyclerView.ViewHolder {

        public ImageView mImageView;
        public TextView mTitle;
        public TextView mSubTitle;
        public View mFilter;

        public ViewHolderMediaGradient(View itemView) {
            super(itemView);

            mImageView = (ImageView) itemView.findViewById(R.id.card_program_presentation_image);
            mTitle = (TextView) itemView.findViewById(R.id.card_program_presentation_image_title);
            mSubTitle = (TextView) itemView.findViewById(R.id.card_program_presentation_image_subtitle);
            mFilter = itemView.findViewById(R.id.card_program_presentation_filter);
        }
    }

    // Gallery
    public static class ViewHolderGallery extends RecyclerView.ViewHolder {

        /**
         * The pager, title, page control and context fields are private, but onBindViewHolder can
         * still use them because Java lets an enclosing class read its nested class's private
         * members.
         */
        public ProgramPresentationContent current;
        private ViewPager imageViewPager;
        private Context context;
        private TextView mExerciseTitle;
        private PageControl mPageControl;

        public ViewHolderGallery(View itemView) {
            super(itemView);

            imageViewPager = (ViewPager) itemView.findViewById(R.id.card_program_presentation_pager);
            mExerciseTitle = (TextView) itemView.findViewById(R.id.card_program_presentation_image_textView);
            mPageControl = (PageControl) itemView.findViewById(R.id.card_program_presentation_image_pageControl);
        }
    }

    // Program Title
    public static class ViewHolderProgramTitle extends RecyclerView.ViewHolder {

        /**
         * The program-title card: title text, gradient container, the row that picto cards are
         * added to, and the lock icon.
         */
        public TextView mTitle;
        public ConstraintLayout mLayout;
        public LinearLayout mLayoutPictos;
        public ImageView mLocked;

        public ViewHolderProgramTitle(View itemView) {
            super(itemView);

            mTitle = (TextView) itemView.findViewById(R.id.card_program_presentation_title);
            mLayout = (ConstraintLayout) itemView.findViewById(R.id.card_program_presentation_layout);
            mLayoutPictos = (LinearLayout) itemView.findViewById(R.id.card_program_presentation_pictos);
            mLocked = (ImageView) itemView.findViewById(R.id.card_program_presentation_program_locked);
        }
    }

    // Text
    public static class ViewHolderText extends RecyclerView.ViewHolder {

        /**
         * Shared by SECTION and TEXT rows. Both layouts must define the text view and a
         * LinearLayout with the layout id.
         */
        public TextView mText;
        public LinearLayout mLayoutText;

        public ViewHolderText(View itemView) {
            super(itemView);

            mText = (TextView) itemView.findViewById(R.id.card_program_presentation_text);
            mLayoutText = (LinearLayout) itemView.findViewById(R.id.card_program_presentation_layout);
        }
    }

    // Coach advice
    public static class ViewHolderCoach extends RecyclerView.ViewHolder {

        /**
         * The coach advice card: circular avatar, a container that takes the coach drawable, and
         * the title and body texts.
         */
        public CircleImageView mAvatar;
        public LinearLayout mLayout;
        public TextView mTitle;
        public TextView mText;

        public ViewHolderCoach(View itemView) {
            super(itemView);

            mAvatar = (CircleImageView) itemView.findViewById(R.id.card_program_presentation_coach_avatar);
            mLayout = (LinearLayout) itemView.findViewById(R.id.card_program_presentation_coach_layout);
            mTitle = (TextView) itemView.findViewById(R.id.card_program_presentation_coach_title);
            mText = (TextView) itemView.findViewById(R.id.card_program_presentation_coach_text);
        }
    }

    // Quote
    public static class ViewHolderQuote extends RecyclerView.ViewHolder {

        /**
         * A user quote card: avatar, pseudo, the LinearLayout the star views are drawn into, and
         * the review text.
         */
        public CircleImageView mAvatar;
        public TextView mPseudo;
        public LinearLayout mStarsLayout;
        public TextView mReview;

        public ViewHolderQuote(View itemView) {
            super(itemView);

            mAvatar = (CircleImageView) itemView.findViewById(R.id.card_program_presentation_user_review_avatar);
            mPseudo = (TextView) itemView.findViewById(R.id.card_program_presentation_user_review_pseudo);
            mStarsLayout = (LinearLayout) itemView.findViewById(R.id.card_program_presentation_user_review_stars);
            mReview = (TextView) itemView.findViewById(R.id.card_program_presentation_user_review);
        }
    }

    // Button
    public static class ViewHolderButton extends RecyclerView.ViewHolder {

        /**
         * The single call-to-action button; its text, colors and click action are all set at bind
         * time.
         */
        public Button mButton;

        public ViewHolderButton(View itemView) {
            super(itemView);

            mButton = (Button) itemView.findViewById(R.id.card_program_presentation_button);
        }
    }

    // Recycler View - Collection or Planning
    public static class ViewHolderRecycler extends RecyclerView.ViewHolder {

        /**
         * Each holder gets its own START-gravity snap helper. It is attached only while the holder
         * shows a PLANNING row.
         */
        public GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START);
        public RecyclerView mRecycler;

        public ViewHolderRecycler(View itemView) {
            super(itemView);

            mRecycler = (RecyclerView) itemView.findViewById(R.id.recycler);
            // The margin decoration is added once, in the constructor, so binding the holder again
            // does not stack decorations.
            mRecycler.addItemDecoration(new MarginItemDecoration(itemView.getContext(), 10, 0, 0));
        }
    }

    // Rating
    public static class ViewHolderRating extends RecyclerView.ViewHolder {

        /**
         * The rating card: star row, ratings count text, and the recommendation percentage text.
         */
        public LinearLayout layoutStars;
        public TextView textRatingNumber;
        public TextView textRecommendationPercent;

        public ViewHolderRating(View itemView) {
            super(itemView);

            layoutStars = (LinearLayout) itemView.findViewById(R.id.layoutStars);
            textRatingNumber = (TextView) itemView.findViewById(R.id.textRatingNumber);
            textRecommendationPercent = (TextView) itemView.findViewById(R.id.textRecommendationPercent);
        }
    }
}
