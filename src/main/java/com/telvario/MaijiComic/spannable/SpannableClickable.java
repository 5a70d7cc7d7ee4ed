package com.telvario.MaijiComic.spannable;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * Clickable span for links inside a text. Callers give the look with their own colour and
 * underline spans, so this span leaves the text paint as it is.
 */
public abstract class SpannableClickable extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
    }
}
