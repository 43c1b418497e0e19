package com.torlano.fizzup.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.viewmodels.WorkoutCardViewModel;
import com.torlano.fizzup.databinding.CardWorkoutWelcomeBinding;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.applicationState.FizzupApplication;
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential;
import com.torlano.fizzup.model.programs.CoachingProgram;
import com.torlano.fizzup.model.programs.MemberCoachingProgram;
import com.torlano.fizzup.utils.ResourcesResolver;
import com.torlano.fizzup.utils.ViewManager.ViewUtils;
import com.torlano.utils.FizzupTypes;

public class WorkoutCard extends CardView {

	public enum Mode {
		TODO,
		TODO_BIG,
		ERROR
	}


	public CardWorkoutWelcomeBinding welcomeBinding;
	private WorkoutCardViewModel viewModel;


	public WorkoutCard(Context context) {
		super(context);
		// With null attributes, init skips the XML attribute block and still runs processNewMode.
		init(context, null);
	}

	public WorkoutCard(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public WorkoutCard(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs){
		// The view model must exist before inflation, because the attribute block below writes the
		// mode and the selection into it.
		viewModel = new WorkoutCardViewModel(FizzupApplication.getInstance());

        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaching to this card makes the inflated layout its child, and every method reaches the
        // subviews through this binding.
        welcomeBinding = DataBindingUtil.inflate(inflater, R.layout.card_workout_welcome, this, true);
		if (Build.VERSION.SDK_INT < 21) {
			super.setRadius(0.1f);
		}
        if (attrs != null) {
			TypedArray arr = context.getTheme().obtainStyledAttributes(
					attrs, R.styleable.WorkoutCard,
					0, 0);

			try {
				viewModel.setMode(Mode.values()[arr.getInteger(3, Mode.TODO_BIG.ordinal())]);

				boolean isSelected = arr.getBoolean(1, false);
				// Going through setCardSelected applies the lock check and sets the overlay
				// visibility along with the flag.
				setCardSelected(isSelected);
			} finally {
				// The finally block recycles the TypedArray even if reading an attribute throws.
				arr.recycle();
			}
        }
		processNewMode();

		welcomeBinding.setViewModel(viewModel);
	}

	public void changeHeaderHeight(int newSize) {
		// newSize becomes the blur filter's height in pixels, and the title's bottom margin is
		// always set to 10 dp, converted by ViewUtils.
		ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) welcomeBinding.blurWhiteFilter.getLayoutParams();
		layoutParams.height = newSize;
		welcomeBinding.blurWhiteFilter.setLayoutParams(layoutParams);

	    ConstraintLayout.LayoutParams layoutTextParams = (ConstraintLayout.LayoutParams) welcomeBinding.textViewTitle.getLayoutParams();
	    layoutTextParams.bottomMargin = ViewUtils.getSizeInDp(getContext(), 10);
	    welcomeBinding.textViewTitle.setLayoutParams(layoutTextParams);
    }

	/**
	 * Does nothing when the mode is unchanged. The new mode is stored before processNewMode runs,
	 * so that call sees the new mode.
	 */
	public void setMode(Mode mode) {
		if (mode != viewModel.getMode()) {
			viewModel.setMode(mode);
			if (mode.equals(Mode.ERROR)) {
				// ERROR skips processNewMode, so the program name and the text position are left
				// as they were before clean.
				welcomeBinding.rootLayout.setBackgroundColor(ContextCompat.getColor(FizzupApplication.getInstance(), R.color.white));
				viewModel.clean();
			} else {
				welcomeBinding.rootLayout.setBackgroundColor(ContextCompat.getColor(FizzupApplication.getInstance(), R.color.default_tile_background));
				processNewMode();
			}
		}
	}

	public void processNewMode() {
		// The name is replaced only when a current program exists; a null program keeps the
		// earlier name.
		if (viewModel.shouldDisplayProgramName()) {
			CoachingProgram currentProgram = MemberCoachingProgram.getCurrent().getProgram();
			if (currentProgram != null) {
				viewModel.setProgram(currentProgram.getName());
			}
		}

		if (viewModel.mMode.get() == Mode.TODO) {
			ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) welcomeBinding.textViewProgram.getLayoutParams();
			params.verticalBias = 0.5f;
			welcomeBinding.textViewProgram.setLayoutParams(params);
		}
		// Applies the changed bindings now instead of on the next frame, so the layout shows the
		// new mode at once.
		welcomeBinding.executePendingBindings();
    }
	

    public void setCardSelected(boolean selected) {
		// While the card is locked, the call changes nothing, neither the view model nor the
		// overlays.
		if (!viewModel.isLocked()) {
			// GONE removes the overlay and the check mark from the layout, whereas INVISIBLE would
			// keep their space.
			int visibility = selected ? View.VISIBLE : View.GONE;

			viewModel.setSelected(selected);
			welcomeBinding.selectionFilter.setVisibility(visibility);
			welcomeBinding.imageCheck.setVisibility(visibility);
		}
    }

	public void setProgramName(String programName) {
		viewModel.setProgram(programName);
	}

	public boolean isCardSelected(){
		return viewModel.isSelected();
	}

	public void setLocked(boolean locked){
		this.viewModel.setLocked(locked);
	}

	public void setDuration(int duration) {
		viewModel.setDuration(duration);
	}

	public void setFinished(boolean finished) {
		viewModel.setFinished(finished);
		// Flushed at once so the finished state shows without waiting for the next frame.
		welcomeBinding.executePendingBindings();
	}

	public void setMemberSession(MemberSessionSequential session){
		viewModel.setMemberSession(session);
	}

	public void setSessionLabel(String sessionLabel) {
		viewModel.setSessionLabel(sessionLabel);
	}

	public void setSingleDurationLabel(String singleDurationLabel) {
		viewModel.setSingleDurationLabel(singleDurationLabel);
	}

	public void setBackground(String url) {
		viewModel.setBackgroundImagePath(url);
		loadBackgroundFromNetwork();
	}

	private void loadBackgroundFromNetwork(){
		// The male default is used when the application has no member.
		FizzupTypes.Sex sex = FizzupTypes.Sex.FizzupSexMale;
		if (ApplicationState.sharedInstance().getAppMember() != null) {
			sex = ApplicationState.sharedInstance().getAppMember().getFizzupSex();
		}
		// The sex-based dashboard image is passed to setURL as the fallback resource.
		Integer defaultResource = ResourcesResolver.sharedInstance().getDashboardDefault(FizzupTypes.sexToInt(sex));

		welcomeBinding.imageBackground.setURL(viewModel.getBackgroundImagePath(), defaultResource);
	}

	public void setProgression(int value) {
		// the bar keeps at least 3% of the width
		if (welcomeBinding.progression.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
			ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) welcomeBinding.progression.getLayoutParams();
			// For example, a value of 50 gives 0.5 and a value of 1 gives 0.01, which is raised to
			// 0.03; the params object is changed in place.
			layoutParams.matchConstraintPercentWidth = Math.max(value / 100.0f, 0.03f);
		}
	}
}
