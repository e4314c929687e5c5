/*
 * A stateless singleton that stands for the chats screen among ScreenState values. Equality is by
 * type, so any ChatsScreenState compares equal to INSTANCE.
 */
package com.pridario.app.ui;

/**
 * {@link ScreenState} of the chats screen.
 */
    public final class ChatsScreenState implements ScreenState {
        public static final int $stable = 0;
        /**
         * The constructor is private, so this is the only instance created here.
         */
        public static final ChatsScreenState INSTANCE = new ChatsScreenState();

        private ChatsScreenState() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // No fields are compared, so any object of this class counts as equal.
            if (!(o instanceof ChatsScreenState)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // A fixed value keeps hashCode consistent with the type-only equals.
            return 159738750;
        }

        @Override
        public String toString() {
            return "Chats";
        }
    }
