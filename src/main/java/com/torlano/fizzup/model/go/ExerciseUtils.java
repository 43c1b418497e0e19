package com.torlano.fizzup.model.go;

import android.content.Context;

import com.torlano.fizzup.controller.activity.GoActivity;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.core.base.FizzupTypes;
import com.torlano.fizzup.model.core.trainingInstances.MemberExercise;
import com.torlano.fizzup.model.core.trainingInstances.MemberSection;
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential;
import com.torlano.fizzup.model.core.trainingInstances.MemberTask;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.fizzup.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The type Exercise utils.
 */
public class ExerciseUtils {

	List<MemberTask> currentGroupMemberExerciseArray;

	/**
	 * Is count down exercise boolean.
	 *
	 * @param exercise the exercise
	 * @return the boolean
	 */
	private static boolean isCountDownExercise (MemberExercise exercise){

		// True only when the exercise has a training session exercise whose execution mode is
		// time-based; any null along the chain gives false.
		return (exercise.getTrainingSessionExercise()!=null && exercise.getTrainingSessionExercise().getExecutionMode()!=null && exercise.getTrainingSessionExercise().getExecutionMode()== FizzupTypes.ExerciseExecutionMode.ExerciseExecutionModeTime);

	}

	/**
	 * Create link super link.
	 *
	 * @param link                           the link
	 * @param reps                           the reps
	 * @param rest                           the rest
	 * @param currentGroupMemberExerciseArray the current group member exercise array
	 * @return the super link
	 */
	private static SuperLink createLink(int link, int reps, int rest, List<MemberExercise> currentGroupMemberExerciseArray){

		SuperLink newLink = null;
		// Returns null for an empty list; otherwise the link is built from the first exercise
		// only.
		if (currentGroupMemberExerciseArray.size() > 0) {

			newLink = new SuperLink(link, reps, rest, currentGroupMemberExerciseArray.get(0));

		}

		return newLink;


	}

	/**
	 * Gets addon to mark in go.
	 *
	 * @param context                the context
	 * @param memberSessionSequential the member session sequential
	 * @return the addon to mark in go
	 */
	public static List<MemberSection> getAddonToMarkInGo(Context context, MemberSessionSequential memberSessionSequential){
		Member member = ApplicationState.sharedInstance().getAppMember();
		List<MemberSection> res = new ArrayList<>();
		MemberSection sessionContentCalburner=null, sessionContentSixpack=null, sessionContentRelax=null;
		int valueCalburner = -1, valueSixpack = -1, valueRelax = -1;

		// Computed once before the loop, so every addon in this session is judged against the same
		// lateness.
		boolean isLate = isNeededToReMarkAddon(context);

		for(MemberSection memberSection : memberSessionSequential.getActiveSectionsContainingExercise()) {
			String slug = memberSection.getType();

			// The -1 sentinel keeps only the first section of each addon type; later sections of
			// that type are ignored.
			if(valueCalburner==-1 && "calburner".equals(slug)) {
				valueCalburner = AppSettings.getAddonCounter(context, slug, member);
				sessionContentCalburner = memberSection;
			}
			if(valueRelax==-1 && "relax".equals(slug)) {
				valueRelax = AppSettings.getAddonCounter(context, slug, member);
				sessionContentRelax = memberSection;
			}
			if(valueSixpack==-1 && "sixpack".equals(slug)) {
				valueSixpack = AppSettings.getAddonCounter(context, slug, member);
				sessionContentSixpack = memberSection;
			}
		}


		//si 1er ou dizaine ou si en retard, mais si c'est un test, ne jamais afficher
		if(!isLevelTest(member.getCalburnerLevel()) && valueCalburner>0 && (valueCalburner == 1 || valueCalburner % 10 == 0 ||
			isLate && member.getCalburnerLevel() != FizzupTypes.FizzupAddonLevel.FizzupAddonLevelEasy))
			res.add(sessionContentCalburner);

		if(!isLevelTest(member.getRelaxLevel()) && valueRelax>0 && (valueRelax == 1 || valueRelax % 10 == 0 ||
			isLate && member.getRelaxLevel() != FizzupTypes.FizzupAddonLevel.FizzupAddonLevelEasy))
			res.add(sessionContentRelax);

		if(!isLevelTest(member.getSixpackLevel()) && valueSixpack>0 && (valueSixpack == 1 || valueSixpack % 10 == 0 ||
			isLate && member.getSixpackLevel() != FizzupTypes.FizzupAddonLevel.FizzupAddonLevelEasy))
			res.add(sessionContentSixpack);

		return res;
	}

	private static boolean isNeededToReMarkAddon(Context context) {
		Date currentDate = new Date();
		// The last session timestamp is earlier than now, so the day difference comes out
		// negative.
		Date sessionDate = new Date(AppSettings.getLastMemberProgramSessionDoneTimestamp(context));  //remonte en arrière pour alerter en retard
		// Late means more than 16 days since the last session, e.g. a difference of -17 days.
		return DateUtils.daysBetweenDates(currentDate, sessionDate) < -16;
	}

	/**
	 * Any level outside easy, medium and hard, including null, counts as a test level.
	 */
	private static boolean isLevelTest(FizzupTypes.FizzupAddonLevel level) {
		return	(level != FizzupTypes.FizzupAddonLevel.FizzupAddonLevelEasy && level != FizzupTypes.FizzupAddonLevel.FizzupAddonLevelMedium &&
			level != FizzupTypes.FizzupAddonLevel.FizzupAddonLevelHard);
	}

	/**
	 * Refresh go activity on go exercise list.
	 *
	 * @param goExerciseList the go exercise list
	 * @param activity       the activity
	 */
	public static void refreshGoActivityOnGoExerciseList(ArrayList<GoExercise> goExerciseList, GoActivity activity){
		for (GoExercise goExercise : goExerciseList) {
			goExercise.refreshGoActivity(activity);
		}
	}

	/**
	 * Create go exercise list list.
	 *
	 * @param memberSessionSequential the member session sequential
	 * @param activity                the activity
	 * @return the list
	 */
	public List<GoTask> createGoExerciseList(MemberSessionSequential memberSessionSequential, GoActivity activity){

		List<GoTask> goExerciseArray = new ArrayList<>();

		List<MemberSection> memberSections = memberSessionSequential.getActiveSections();

		for (int i = 0; i < memberSections.size(); i++) {


			MemberSection previousSection = null;
			MemberSection nextSection = null;
			// previousSection stays null for the first section; from index 1 the preceding one is
			// passed on.
			if (i > 0){
				previousSection = memberSections.get(i-1);
			}
			MemberSection currentSection = memberSections.get(i);
			if (i < memberSections.size()-1){
				nextSection = memberSections.get(i+1);
			}
			currentGroupMemberExerciseArray = currentSection.tasks;
			for (int j = 0; j < currentGroupMemberExerciseArray.size(); j++) {

				MemberTask task = currentGroupMemberExerciseArray.get(j);

				// A task with exercise id 0 is treated as a rest; any other id becomes an
				// exercise.
				if (task.getIdExercise() != 0) {
					GoExercise goExercise = getExerciseInitializedFrom(task, activity);
					goExercise.currentSection = currentSection;
					goExerciseArray.add(goExercise);

				}
				else {
					GoRest rest = new GoRest(task)
						.initWithCountDown(getTypeRest(task), task.getDuration(), activity, nextSection, currentSection, previousSection, currentSection.getNextType());

					goExerciseArray.add(rest);

				}
			}

		}
		return goExerciseArray;
	}

	/**
	 * Gets exercise initialized from.
	 *
	 * @param memberTask the member task
	 * @param activity   the activity
	 * @return the exercise initialized from
	 */
	public GoExercise getExerciseInitializedFrom(MemberTask memberTask, GoActivity activity) {
		GoExercise.eTypeExercise Type = getTypeExercise(memberTask);
		GoExercise newGoExo = new GoExercise(Type, memberTask, activity);
		return newGoExo;
	}

	/**
	 * Gets type rest.
	 *
	 * @param memberTask the member task
	 * @return the type rest
	 */
	public GoRest.eGoRestMode getTypeRest(MemberTask memberTask) {
		// Any type not listed below, including the two explicit normal ones, falls back to normal
		// rest.
		GoRest.eGoRestMode type = GoRest.eGoRestMode.RESTMODE_NORMAL;

		if (memberTask.getType().equals("rest_between_exercise")) {
			type = GoRest.eGoRestMode.RESTMODE_NORMAL;
		} else if (memberTask.getType().equals("rest_asymetric")) {
			type = GoRest.eGoRestMode.RESTMODE_NORMAL;
		} else if (memberTask.getType().equals("rest_between_section")) {
			type = GoRest.eGoRestMode.RESTMODE_AFTERGROUPING;
		} else if (memberTask.getType().equals("rest_countdown")) {
			type = GoRest.eGoRestMode.RESTMODE_COUNTDOWN;
		} else if (memberTask.getType().equals("rest_adjustment")) {
			type = GoRest.eGoRestMode.RESTMODE_EVALUATION;
		}

		return type;
	}

	private static GoExercise.eTypeExercise getTypeExercise(MemberTask memberTask) {
		// Types not matched below default to a countdown exercise.
		GoExercise.eTypeExercise type = GoExercise.eTypeExercise.COUNTDOWN;

		if(memberTask.getType().equals("exercise_calibration_start") || memberTask.getType().equals("exercise_calibration_end") ) {
			type = GoExercise.eTypeExercise.TRAININGMAXREPS;
		}
		else if (memberTask.getType().equals("duration")) {
			type = GoExercise.eTypeExercise.TRAININGONTIME;
		} else if (memberTask.getType().equals("repetition")) {
			type = GoExercise.eTypeExercise.TRAININGREPS;
		}

		return type;
	}

}
