package selrirel.applock.ui.activity;

/**
 * Plain ad stand-in: ad services are not rebuilt here, and no ad is shown.
 */
public class Ads {
}
