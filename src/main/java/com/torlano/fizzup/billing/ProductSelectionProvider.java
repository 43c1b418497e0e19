package com.torlano.fizzup.billing;

import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.core.user.Member;

/**
 * The signed-in member's product: who they are and what their subscription gives them. Every
 * accessor answers from the member held by ApplicationState, or null when nobody is signed in.
 */
public final class ProductSelectionProvider {

    private ProductSelectionProvider() {
    }

    public static Selection current() {
        Member member = ApplicationState.sharedInstance().getAppMember();
        return member == null ? null : new Selection(member);
    }

    public static Selection currentSelection() { return current(); }

    public static Selection currentUser() { return current(); }

    public static Selection getCurrentUser() { return current(); }

    public static Selection getSelection() { return current(); }

    public static Selection currentUserStep() { return current(); }

    public static Selection legacyMigrationStep() { return current(); }

    public static Selection provide() { return current(); }

    /** The member's product as the newer screens read it. */
    public static final class Selection {
        private final Member member;

        Selection(Member member) {
            this.member = member;
        }

        public Member getMember() { return member; }

        public long getUserId() { return member.getIdentifier(); }

        public long getProfileId() { return member.getIdentifier(); }

        public Long memberId() { return (long) member.getIdentifier(); }

        public String getUuid() { return member.getUuid(); }

        public String getIChatUuid() { return member.getXmppLogin(); }

        public String getTitle() { return member.getName(); }

        public long programId() {
            Integer id = member.getMemberCoachingProgramId();
            return id == null ? 0L : id;
        }

        public String platform() { return member.getCurrentSubscriptionMarketplace(); }

        /** Pro: the member's paid subscription runs (Member.isFizzupSubscriber). */
        public boolean isPro() { return member.isFizzupSubscriber(); }

        public boolean isPremium() { return isPro(); }

        public boolean isActive() { return isPro(); }

        public boolean isAdFree() { return isPro(); }

        /** The product step is completed once the member has bought the subscription. */
        public boolean isCompleted() { return isPro(); }

        /** A guest's account must still be completed (registered). */
        public boolean isCompletionRequired() { return member.isGuest(); }

        public boolean shouldLogWorkoutEnd() { return !member.isGuest(); }
    }
}
