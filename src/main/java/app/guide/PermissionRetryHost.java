package app.guide;

/**
 * Marks the screen that runs the permission chain and the app setup after it. The privacy notice's
 * OK button (DialogClickListener mode 1) retries the chain on its host when it is one.
 */
public interface PermissionRetryHost {
}
