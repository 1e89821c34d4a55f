/*
 * Builds styled text by appending pieces to one SpannableStringBuilder and attaching a colour or
 * relative-size span to the piece appended last. Calls chain on the same Builder, and create hands
 * back the accumulated builder itself.
 */
package cn.melvirio.aframework.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

public class SpannableStringUtils {

	public static Builder getBuilder(CharSequence text) {
		return new Builder(text);
	}

	/** Each style setter applies to the most recently added text. */
	public static class Builder {

		private final SpannableStringBuilder builder = new SpannableStringBuilder();
		/**
		 * Offset where the latest appended piece begins; each append moves it, so a style set
		 * before the next append covers only that piece.
		 */
		private int start;

		private Builder(CharSequence text) {
			append(text);
		}

		public Builder append(CharSequence text) {
			start = builder.length();
			builder.append(text);
			return this;
		}

		public Builder setForegroundColor(int color) {
			return span(new ForegroundColorSpan(color));
		}

		public Builder setProportion(float proportion) {
			return span(new RelativeSizeSpan(proportion));
		}

		private Builder span(Object span) {
			// Exclusive-exclusive flags keep the span from growing over text added later at its
			// edges, e.g. after "ab" then "cd", a colour set now covers offsets 2 to 4 only.
			builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			return this;
		}

		public SpannableStringBuilder create() {
			return builder;
		}
	}
}
