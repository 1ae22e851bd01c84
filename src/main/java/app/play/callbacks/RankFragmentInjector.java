/*
 * Injection entry point that RankFragmentBase calls on the fragment's first attach.
 */
package app.play.callbacks;

import com.jalrilia.trainingapps.helper.activity.play.RankFragment;

public interface RankFragmentInjector {
    public void injectRankFragment(RankFragment fragment);

}
