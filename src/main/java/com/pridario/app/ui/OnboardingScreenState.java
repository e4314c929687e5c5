/*
 * A stateless singleton that stands for the onboarding screen among ScreenState values. Equality
 * depends only on type, so comparisons against INSTANCE behave like identity checks.
 */
package com.pridario.app.ui;

/**
 * {@link ScreenState} of the onboarding screen.
 */
    public final class OnboardingScreenState implements ScreenState {
        public static final int $stable = 0;
        /**
         * The private constructor leaves this as the only instance built here.
         */
        public static final OnboardingScreenState INSTANCE = new OnboardingScreenState();

        private OnboardingScreenState() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Any OnboardingScreenState is equal, since there is no state to compare.
            if (!(o instanceof OnboardingScreenState)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // A constant hash matches the type-only equality above.
            return -1017886568;
        }

        @Override
        public String toString() {
            return "Onboarding";
        }
    }
