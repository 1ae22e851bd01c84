/*
 * Renders a preview by laying out the shared title composable at full width inside
 * LayoutContainer. The work runs when the inputs changed or the composer cannot skip; otherwise
 * the composer skips to the group's end.
 */
package app.equipment3;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.ui.Modifier;
import app.ui.device.LayoutContainer;
import runtime.Composer;
import runtime.ComposerImpl;
import runtime.RecomposeScope;

public final class ComposeSamplesKt {
  public static final void Preview(int $changed, Composer $composer) {
    ComposerImpl composer = $composer.startRestartGroup(1713814832);
    if ($changed != 0 || !composer.getSkipping()) {
      LayoutContainer.LayoutContent(SizeKt.fillMaxWidth(Modifier.Companion, 1.0F), TitleComposables.titleComposable, composer, 54, 0);
    } else {
      composer.skipToGroupEnd();
    }

    RecomposeScope scope = composer.endRestartGroup();
    // A non-null scope gets a block built from the same $changed value, so the runtime can run
    // this preview again when it recomposes.
    if (scope != null) {
      scope.block = new PreviewRecompose($changed);
    }

  }
}
