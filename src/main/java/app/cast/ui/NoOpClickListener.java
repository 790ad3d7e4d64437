/*
 * Stateless click listener exposed as one shared instance; onClick does nothing.
 */
package app.cast.ui;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
  public static final NoOpClickListener INSTANCE = new NoOpClickListener();

  // do nothing
  @Override
  public final void onClick(View v) {
  }
}
