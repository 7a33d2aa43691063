/*
 * Builds a panel with a title, a message line, a user ID field and a Login button, above a
 * ChangeNotificationForm. A click on Login goes from actionPerformed through the older
 * action(Event, Object) handler into login with the field's text. A successful login stores a new
 * UserRegistration in the shared user tracker, shows the ID on the message line and refreshes the
 * notification form's user name. The PresentsModals object is used here only by
 * dismissCurrentView, to leave this view.
 */
package login;

import guiElements.ComponentFactory;
import guiElements.LPanel;
import guiElements.LabeledComp;
import guiElements.PageTitle;

import ida.interfaces.ButtonAble;
import ida.interfaces.LabelAble;
import ida.interfaces.MaintainsUserIdentification;
import ida.interfaces.PresentsModals;
import ida.interfaces.TextFieldAble;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import model.user.UserRegistration;

import util.Inform;

/**
 * The login form, with the notification settings of the user below it. The account service is
 * not reached (this form is the plain stand-in for sign-in): any non-empty user ID becomes the
 * current user.
 */
public class LoginOrRegisterForm extends Container implements ActionListener {

	protected MaintainsUserIdentification userTracker;
	protected PresentsModals views;
	protected LabelAble messageLabel;
	protected TextFieldAble userField;
	protected ButtonAble loginButton;
	protected ChangeNotificationForm notificationForm;

	public LoginOrRegisterForm(MaintainsUserIdentification userTracker, PresentsModals views) {
		this.userTracker = userTracker;
		this.views = views;
		setLayout(new BorderLayout());

		messageLabel = ComponentFactory.createLabel("", ComponentFactory.LEFT);
		userField = ComponentFactory.createTextField(20);
		loginButton = ComponentFactory.createButton("Login", 1, 45);
		loginButton.addActionListener(this);

		Container loginPanel = LPanel.createPanel(new FlowLayout(FlowLayout.LEFT));
		loginPanel.add(new LabeledComp("User ID:", "User ID", -80, (Component) userField, 0));
		loginPanel.add((Component) loginButton);

		Container top = LPanel.createPanel(new BorderLayout());
		top.add("North", new PageTitle("Login", "Login"));
		top.add("Center", (Component) messageLabel);
		top.add("South", loginPanel);

		notificationForm = new ChangeNotificationForm(userTracker, this);
		// The notification form picks up the current user here and again after each successful
		// login.
		notificationForm.setUserName();
		add("North", top);
		add("Center", notificationForm);
	}

	public void setMessage(String message) {
		messageLabel.setText(message);
		// validate lays the label out again, since its new text may change its size.
		validate();
	}

	/**
	 * An empty user ID is refused; any other becomes the current user.
	 */
	public boolean login(String userId) {
		// A null or blank ID such as "  " shows an error and returns false, leaving the current
		// user as it was.
		if (userId == null || userId.trim().length() == 0) {
			Inform.error("Please enter your user ID to login.");
			return false;
		}
		// The ID is stored trimmed, so " abc " signs in as "abc".
		userTracker.setCurrentUser(new UserRegistration(userId.trim()));
		setMessage("Logged in as " + userTracker.getCurrentUser().getUserID());
		notificationForm.setUserName();
		return true;
	}

	public void dismissCurrentView() {
		views.dismissModal();
	}

	public boolean action(Event e, Object o) {
		// Events from any other target return false.
		if (e.target.equals(loginButton)) {
			login(userField.getText());
			return true;
		}
		return false;
	}

	public void actionPerformed(ActionEvent e) {
		// The source becomes the Event target with id 0, so one handler serves both event models;
		// action reads only e.target.
		action(new Event(e.getSource(), 0, null), null);
	}
}
