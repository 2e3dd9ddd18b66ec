package com.gi.pushlibrary.model;

import android.content.Context;

/**
 * Cómo muestra la aplicación los mensajes push que recibe: tipo de mensaje, icono, nombre de la
 * aplicación, la clase que se abre al pulsarlo y el servicio que recibe los intents de C2DM.
 */
public class RegistrationListener {

	/**
	 * Forma en que se muestra un mensaje recibido.
	 */
	public static enum MessageKind {
		Notification
	}

	/**
	 * Qué se abre al pulsar el mensaje.
	 */
	public static enum StartKind {
		Start_class
	}

	/**
	 * Plataforma de push del dispositivo.
	 */
	public static enum Platform {
		android, blackberry
	}

	private MessageKind messageKind = MessageKind.Notification;
	private StartKind startKind = StartKind.Start_class;
	private Platform platform = Platform.android;
	private String iconFilename;
	private String startClassName;
	private String receiverClassName;
	private String applicationName;

	/**
	 * @param context Contexto de la aplicación; su etiqueta es el nombre por defecto.
	 */
	public RegistrationListener(Context context) {
		this.applicationName = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
	}

	public MessageKind getMessageKind() {
		return messageKind;
	}

	public void setMessageKind(MessageKind messageKind) {
		this.messageKind = messageKind;
	}

	public StartKind getStartKind() {
		return startKind;
	}

	public void setStartKind(StartKind startKind) {
		this.startKind = startKind;
	}

	public Platform getPlatform() {
		return platform;
	}

	public void setPlatform(Platform platform) {
		this.platform = platform;
	}

	public String getIconFilename() {
		return iconFilename;
	}

	/**
	 * @param iconFilename Nombre del drawable del icono de la notificación.
	 */
	public void setIconFilename(String iconFilename) {
		this.iconFilename = iconFilename;
	}

	public String getStartClassName() {
		return startClassName;
	}

	/**
	 * @param startClassName Actividad que se abre al pulsar la notificación.
	 */
	public void setStartClassName(String startClassName) {
		this.startClassName = startClassName;
	}

	public String getReceiverClassName() {
		return receiverClassName;
	}

	/**
	 * @param receiverClassName Servicio (subclase de C2DMReceiver) que recibe los intents de C2DM.
	 */
	public void setReceiverClassName(String receiverClassName) {
		this.receiverClassName = receiverClassName;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}
}
