/*
 * Binds a workout card layout to the observable fields of a WorkoutCardViewModel, turning its
 * labels into text and its mode and flag fields into VISIBLE or GONE states. A dirty mask ties the
 * parts together: the eleven field handlers, setViewModel and invalidateAll each set bits, and
 * executeBindings takes and clears the mask, then refreshes only the views whose bits are set.
 * Bits 0x1 to 0x400 stand for local fields 0 to 10, 0x800 for the view model itself and 0x1000 for
 * a full refresh. Every mask test combines one or two field bits with 0x1800, so a new view model
 * or an invalidation refreshes every view.
 */
package com.torlano.fizzup.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torlano.fizzup.BR;
import com.torlano.fizzup.R;

public class CardWorkoutWelcomeBindingImpl extends CardWorkoutWelcomeBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Four views are looked up by id and placed in binding slots 15 to 18; slots 0 to 14 are
        // filled by mapBindings without this table.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imageBackground, 15);
        sViewsWithIds.put(R.id.blurWhiteFilter, 16);
        sViewsWithIds.put(R.id.left_white_line, 17);
        sViewsWithIds.put(R.id.right_white_line, 18);
    }
    @Nullable
    private final android.widget.TextView mboundView13;

    /**
     * mapBindings walks the root view tree into a 19-slot array, indices 0 to 18, which the
     * private constructor then casts into the typed view fields.
     */
    public CardWorkoutWelcomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private CardWorkoutWelcomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 11 is the number of observable fields this binding listens to, matching onFieldChange
        // cases 0 to 10. The slot order in this argument list must match the superclass
        // constructor's parameter order; for example, slot 16 is the blur view and slot 0 is the
        // root ConstraintLayout.
        super(bindingComponent, root, 11
            , (com.github.mmin18.widget.RealtimeBlurView) bindings[16]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[12]
            , (androidx.constraintlayout.widget.Group) bindings[14]
            , (com.torlano.fizzup.view.CroppingView) bindings[15]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.view.View) bindings[18]
            , (android.view.View) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the tag on every view in slots 0 to 14; the four id-mapped views in slots 15 to
        // 18 are left untouched.
        this.errorImage.setTag(null);
        this.errorMessage.setTag(null);
        this.goButtonBackground.setTag(null);
        this.groupProgression.setTag(null);
        this.imageCadenas.setTag(null);
        this.imageCheck.setTag(null);
        this.mboundView13 = (android.widget.TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.rootLayout.setTag(null);
        this.selectionFilter.setTag(null);
        this.textViewDuration.setTag(null);
        this.textViewDurationExpress.setTag(null);
        this.textViewDurationFull.setTag(null);
        this.textViewProgram.setTag(null);
        this.textViewSession.setTag(null);
        this.textViewTitle.setTag(null);
        // setRootTag links the root view to this binding so the binding can be looked up from the
        // view later. invalidateAll then marks everything dirty for the first executeBindings
        // pass.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigns rather than ORs. 0x1000 is part of every mask test in executeBindings, so any bits
     * set earlier add nothing and every view is refreshed.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    /**
     * Stays true from any invalidation, field change or view model swap until executeBindings
     * takes its snapshot and clears the mask.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 1 is accepted. It is routed to setViewModel through a cast that throws
     * ClassCastException for a wrong type. Any other id leaves the state alone and returns false,
     * so the caller can tell that the variable is not part of this layout.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setViewModel((com.torlano.fizzup.controller.viewmodels.WorkoutCardViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * A null view model is allowed: every read then yields null or false, so the labels clear and
     * every bound visibility goes to GONE, including the selection filter, because an absent
     * finished flag unboxes to false.
     */
    @Override
    public void setViewModel(@Nullable com.torlano.fizzup.controller.viewmodels.WorkoutCardViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        // Notifies listeners on this binding that variable 1 changed; requestRebind then schedules
        // executeBindings so the views catch up.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot given to updateRegistration in executeBindings, from 0 for
     * durationText to 10 for lockedObserver. An unknown slot returns false, so no rebind is
     * requested.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDurationText((androidx.databinding.ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelTitleLabel((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelMMode((androidx.databinding.ObservableField<com.torlano.fizzup.view.WorkoutCard.Mode>) object, fieldId);
            case 3 :
                return onChangeViewModelFinishedObserver((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelDisplayCheck((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeViewModelDisplayFilter((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeViewModelDurationFirstLabel((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewModelSessionLabel((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeViewModelDurationSecondLabel((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeViewModelProgramLabel((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeViewModelLockedObserver((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * All eleven handlers follow the same pattern. Only fieldId BR._all, the whole-value change
     * that ObservableField.set reports, marks bit 1 shifted left by the slot, for example slot 1
     * (titleLabel) marks 0x2. Returning true tells the base class to schedule a rebind.
     */
    private boolean onChangeViewModelDurationText(androidx.databinding.ObservableField<String> ViewModelDurationText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitleLabel(androidx.databinding.ObservableField<java.lang.String> ViewModelTitleLabel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMMode(androidx.databinding.ObservableField<com.torlano.fizzup.view.WorkoutCard.Mode> ViewModelMMode, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFinishedObserver(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelFinishedObserver, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDisplayCheck(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelDisplayCheck, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDisplayFilter(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelDisplayFilter, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDurationFirstLabel(androidx.databinding.ObservableField<java.lang.String> ViewModelDurationFirstLabel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSessionLabel(androidx.databinding.ObservableField<java.lang.String> ViewModelSessionLabel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDurationSecondLabel(androidx.databinding.ObservableField<java.lang.String> ViewModelDurationSecondLabel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProgramLabel(androidx.databinding.ObservableField<java.lang.String> ViewModelProgramLabel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLockedObserver(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelLockedObserver, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes the mask and clears it under the lock. A field change that arrives while the views
        // are being updated sets a fresh bit and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A local copy, so a setViewModel call during this pass cannot swap the model between
        // reads.
        com.torlano.fizzup.controller.viewmodels.WorkoutCardViewModel viewModel = mViewModel;
        java.lang.String viewModelDurationText = null;
        java.lang.String viewModelTitleLabel = null;
        java.lang.String viewModelDurationFirstLabel = null;
        java.lang.String viewModelSessionLabel = null;
        java.lang.String viewModelDurationSecondLabel = null;
        java.lang.String viewModelProgramLabel = null;
        // These defaults are never applied on their own: each value is written to a view only
        // under the same mask it was computed under.
        int viewModelMModeTODOViewVISIBLEViewGONE = 0;
        int viewModelMModeTODOBIGViewVISIBLEViewGONE = 0;
        int viewModelMModeERRORViewVISIBLEViewGONE = 0;
        int viewModelDisplayCheckViewVISIBLEViewGONE = 0;
        boolean viewModelDisplayFilterGet = false;
        int viewModelSessionLabelViewVISIBLEViewGONE = 0;
        int viewModelProgramLabelViewVISIBLEViewGONE = 0;
        int viewModelLockedObserverViewVISIBLEViewGONE = 0;
        boolean viewModelFinishedObserverGet = false;
        int selectionFilterViewVISIBLEViewGONE = 0;

        // 0x1fff is the union of all thirteen low bits. When none of them is set, the whole read
        // phase is skipped.
        if ((dirtyFlags & 0x1fffL) != 0) {


            // Mask 0x1801 is the durationText bit 0x1 plus the view model bit 0x800 plus the full
            // refresh bit 0x1000.
            if ((dirtyFlags & 0x1801L) != 0) {
                    // read ViewModel.durationText
                    androidx.databinding.ObservableField<java.lang.String> viewModelDurationTextField = (viewModel != null) ? viewModel.durationText : null;
                    // Points local field 0's listener at the field object of the current model, so
                    // a replaced view model moves the listener to its own field. A null field
                    // drops the listener.
                    updateRegistration(0, viewModelDurationTextField);
                    // read ViewModel.durationText.get()
                    viewModelDurationText = (viewModelDurationTextField != null) ? viewModelDurationTextField.get() : null;
            }
            if ((dirtyFlags & 0x1802L) != 0) {
                    // read ViewModel.titleLabel
                    androidx.databinding.ObservableField<java.lang.String> viewModelTitleLabelField = (viewModel != null) ? viewModel.titleLabel : null;
                    updateRegistration(1, viewModelTitleLabelField);
                    // read ViewModel.titleLabel.get()
                    viewModelTitleLabel = (viewModelTitleLabelField != null) ? viewModelTitleLabelField.get() : null;
            }
            // A null mode matches none of the three constants, so the error, go button and
            // progression views all go GONE.
            if ((dirtyFlags & 0x1804L) != 0) {
                    // read ViewModel.mMode
                    androidx.databinding.ObservableField<com.torlano.fizzup.view.WorkoutCard.Mode> viewModelMMode = (viewModel != null) ? viewModel.mMode : null;
                    updateRegistration(2, viewModelMMode);
                    // read ViewModel.mMode.get()
                    com.torlano.fizzup.view.WorkoutCard.Mode viewModelMModeGet = (viewModelMMode != null) ? viewModelMMode.get() : null;
                    // read ViewModel.mMode == TODO
                    boolean viewModelMModeTODO = (viewModelMModeGet) == (com.torlano.fizzup.view.WorkoutCard.Mode.TODO);
                    // read ViewModel.mMode == TODO_BIG
                    boolean viewModelMModeTODOBIG = (viewModelMModeGet) == (com.torlano.fizzup.view.WorkoutCard.Mode.TODO_BIG);
                    // read ViewModel.mMode == ERROR
                    boolean viewModelMModeERROR = (viewModelMModeGet) == (com.torlano.fizzup.view.WorkoutCard.Mode.ERROR);
                // Bits from 0x2000 upward record which branch each condition took. Of these, only
                // 0x8000 is tested later, to decide whether finishedObserver is read.
                if((dirtyFlags & 0x1804L) != 0) {
                    if(viewModelMModeTODO) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
                if((dirtyFlags & 0x1804L) != 0) {
                    if(viewModelMModeTODOBIG) {
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000L;
                    }
                }
                if((dirtyFlags & 0x1804L) != 0) {
                    if(viewModelMModeERROR) {
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000L;
                    }
                }

                    // read ViewModel.mMode == TODO ? View.VISIBLE : View.GONE
                    viewModelMModeTODOViewVISIBLEViewGONE = ((viewModelMModeTODO) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read ViewModel.mMode == TODO_BIG ? View.VISIBLE : View.GONE
                    viewModelMModeTODOBIGViewVISIBLEViewGONE = ((viewModelMModeTODOBIG) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read ViewModel.mMode == ERROR ? View.VISIBLE : View.GONE
                    viewModelMModeERRORViewVISIBLEViewGONE = ((viewModelMModeERROR) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // safeUnbox turns a null Boolean into false, so a missing displayCheck value hides
            // imageCheck.
            if ((dirtyFlags & 0x1810L) != 0) {
                    // read ViewModel.displayCheck
                    androidx.databinding.ObservableField<java.lang.Boolean> viewModelDisplayCheck = (viewModel != null) ? viewModel.displayCheck : null;
                    updateRegistration(4, viewModelDisplayCheck);
                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.displayCheck.get())
                    boolean viewModelDisplayCheckGet = androidx.databinding.ViewDataBinding.safeUnbox((viewModelDisplayCheck != null) ? viewModelDisplayCheck.get() : null);
                if((dirtyFlags & 0x1810L) != 0) {
                    if(viewModelDisplayCheckGet) {
                            dirtyFlags |= 0x40000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000000L;
                    }
                }

                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.displayCheck.get()) ? View.VISIBLE : View.GONE
                    viewModelDisplayCheckViewVISIBLEViewGONE = ((viewModelDisplayCheckGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Mask 0x1828 is 0x1000 plus 0x800 plus displayFilter's 0x20 plus finishedObserver's
            // 0x8. The filter's visibility depends on both fields, so a change to either one
            // re-reads displayFilter here.
            if ((dirtyFlags & 0x1828L) != 0) {
                    // read ViewModel.displayFilter
                    androidx.databinding.ObservableField<java.lang.Boolean> viewModelDisplayFilter = (viewModel != null) ? viewModel.displayFilter : null;
                    updateRegistration(5, viewModelDisplayFilter);
                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.displayFilter.get())
                    viewModelDisplayFilterGet = androidx.databinding.ViewDataBinding.safeUnbox((viewModelDisplayFilter != null) ? viewModelDisplayFilter.get() : null);
                // 0x8000 marks displayFilter as false and gates the finishedObserver read further
                // down.
                if((dirtyFlags & 0x1828L) != 0) {
                    if(viewModelDisplayFilterGet) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
            }
            // durationFirstLabel ends up in textViewDurationFull, not in textViewDuration.
            if ((dirtyFlags & 0x1840L) != 0) {
                    // read ViewModel.durationFirstLabel
                    androidx.databinding.ObservableField<java.lang.String> viewModelDurationFirstLabelField = (viewModel != null) ? viewModel.durationFirstLabel : null;
                    updateRegistration(6, viewModelDurationFirstLabelField);
                    // read ViewModel.durationFirstLabel.get()
                    viewModelDurationFirstLabel = (viewModelDurationFirstLabelField != null) ? viewModelDurationFirstLabelField.get() : null;
            }
            if ((dirtyFlags & 0x1880L) != 0) {
                    // read ViewModel.sessionLabel
                    androidx.databinding.ObservableField<java.lang.String> viewModelSessionLabelField = (viewModel != null) ? viewModel.sessionLabel : null;
                    updateRegistration(7, viewModelSessionLabelField);
                    // read ViewModel.sessionLabel.get()
                    viewModelSessionLabel = (viewModelSessionLabelField != null) ? viewModelSessionLabelField.get() : null;
                    // read ViewModel.sessionLabel.get().length() > 0
                    boolean viewModelSessionLabelNotEmpty = ((viewModelSessionLabel != null) ? viewModelSessionLabel.length() : 0) > 0;
                if((dirtyFlags & 0x1880L) != 0) {
                    if(viewModelSessionLabelNotEmpty) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }

                    // read (ViewModel.sessionLabel.get().length() > 0) ? View.VISIBLE : View.GONE
                    viewModelSessionLabelViewVISIBLEViewGONE = ((viewModelSessionLabelNotEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x1900L) != 0) {
                    // read ViewModel.durationSecondLabel
                    androidx.databinding.ObservableField<java.lang.String> viewModelDurationSecondLabelField = (viewModel != null) ? viewModel.durationSecondLabel : null;
                    updateRegistration(8, viewModelDurationSecondLabelField);
                    // read ViewModel.durationSecondLabel.get()
                    viewModelDurationSecondLabel = (viewModelDurationSecondLabelField != null) ? viewModelDurationSecondLabelField.get() : null;
            }
            // The program label follows the same rule as the session label: the text is set, and
            // the view is shown only when that text is non-empty.
            if ((dirtyFlags & 0x1a00L) != 0) {
                    // read ViewModel.programLabel
                    androidx.databinding.ObservableField<java.lang.String> viewModelProgramLabelField = (viewModel != null) ? viewModel.programLabel : null;
                    updateRegistration(9, viewModelProgramLabelField);
                    // read ViewModel.programLabel.get()
                    viewModelProgramLabel = (viewModelProgramLabelField != null) ? viewModelProgramLabelField.get() : null;
                    // read ViewModel.programLabel.get().length() > 0
                    boolean viewModelProgramLabelNotEmpty = ((viewModelProgramLabel != null) ? viewModelProgramLabel.length() : 0) > 0;
                if((dirtyFlags & 0x1a00L) != 0) {
                    if(viewModelProgramLabelNotEmpty) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }

                    // read (ViewModel.programLabel.get().length() > 0) ? View.VISIBLE : View.GONE
                    viewModelProgramLabelViewVISIBLEViewGONE = ((viewModelProgramLabelNotEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // lockedObserver controls only imageCadenas.
            if ((dirtyFlags & 0x1c00L) != 0) {
                    // read ViewModel.lockedObserver
                    androidx.databinding.ObservableField<java.lang.Boolean> viewModelLockedObserver = (viewModel != null) ? viewModel.lockedObserver : null;
                    updateRegistration(10, viewModelLockedObserver);
                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.lockedObserver.get())
                    boolean viewModelLockedObserverGet = androidx.databinding.ViewDataBinding.safeUnbox((viewModelLockedObserver != null) ? viewModelLockedObserver.get() : null);
                if((dirtyFlags & 0x1c00L) != 0) {
                    if(viewModelLockedObserverGet) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }

                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.lockedObserver.get()) ? View.VISIBLE : View.GONE
                    viewModelLockedObserverViewVISIBLEViewGONE = ((viewModelLockedObserverGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }

        // finishedObserver is only read when displayFilter is false
        if ((dirtyFlags & 0x8000L) != 0) {

                    // read ViewModel.finishedObserver
                    androidx.databinding.ObservableField<java.lang.Boolean> viewModelFinishedObserver = (viewModel != null) ? viewModel.finishedObserver : null;
                    // Slot 3 is registered only on this path. When displayFilter is true, this
                    // pass leaves slot 3's earlier registration in place.
                    updateRegistration(3, viewModelFinishedObserver);
                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.finishedObserver.get())
                    viewModelFinishedObserverGet = androidx.databinding.ViewDataBinding.safeUnbox((viewModelFinishedObserver != null) ? viewModelFinishedObserver.get() : null);
        }


        // Worked cases: displayFilter true gives VISIBLE whatever finished holds; displayFilter
        // false with finished null unboxes to false and gives GONE.
        if ((dirtyFlags & 0x1828L) != 0) {

                    // the filter shows when displayFilter is set or the workout is finished
                    if(viewModelDisplayFilterGet) {
                        viewModelFinishedObserverGet = true;
                    }
                // 0x100000 and 0x80000 record the outcome but are not tested afterwards.
                if((dirtyFlags & 0x1828L) != 0) {
                    if(viewModelFinishedObserverGet) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }

                    selectionFilterViewVISIBLEViewGONE = ((viewModelFinishedObserverGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // The apply phase begins here. Each view changes only when its own mask matches, so views
        // whose inputs did not change keep their current state. errorImage and errorMessage share
        // the ERROR result.
        if ((dirtyFlags & 0x1804L) != 0) {

            this.errorImage.setVisibility(viewModelMModeERRORViewVISIBLEViewGONE);
            this.errorMessage.setVisibility(viewModelMModeERRORViewVISIBLEViewGONE);
            this.goButtonBackground.setVisibility(viewModelMModeTODOBIGViewVISIBLEViewGONE);
            this.groupProgression.setVisibility(viewModelMModeTODOViewVISIBLEViewGONE);
            this.mboundView13.setVisibility(viewModelMModeTODOBIGViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1c00L) != 0) {

            this.imageCadenas.setVisibility(viewModelLockedObserverViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1810L) != 0) {

            this.imageCheck.setVisibility(viewModelDisplayCheckViewVISIBLEViewGONE);
        }
        // Uses the same 0x1828 mask as the computation above, so the filter updates on a change to
        // displayFilter, finishedObserver, the view model or a full refresh.
        if ((dirtyFlags & 0x1828L) != 0) {

            this.selectionFilter.setVisibility(selectionFilterViewVISIBLEViewGONE);
        }
        // TextViewBindingAdapter.setText leaves the view alone when the new text equals the
        // current text.
        if ((dirtyFlags & 0x1801L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewDuration, viewModelDurationText);
        }
        if ((dirtyFlags & 0x1900L) != 0) {

            // The express view receives durationSecondLabel, while the full view below receives
            // durationFirstLabel.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewDurationExpress, viewModelDurationSecondLabel);
        }
        if ((dirtyFlags & 0x1840L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewDurationFull, viewModelDurationFirstLabel);
        }
        // The text and the visibility are applied together, so an empty program label both clears
        // and hides textViewProgram.
        if ((dirtyFlags & 0x1a00L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewProgram, viewModelProgramLabel);
            this.textViewProgram.setVisibility(viewModelProgramLabelViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1880L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewSession, viewModelSessionLabel);
            this.textViewSession.setVisibility(viewModelSessionLabelViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1802L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewTitle, viewModelTitleLabel);
        }
    }
    /**
     * The all-ones starting value is replaced by 0x1000 when the constructor calls invalidateAll.
     * After that, every read and write of the mask happens inside synchronized(this).
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
