package cyderix.notification.notifier;

/** The kind of a pop-up notification; it picks the colour of the pop-up's title. */
public enum NotificationType {
	SUCCESS, INFO, WARN, ERROR
}
