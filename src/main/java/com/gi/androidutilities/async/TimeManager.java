package com.gi.androidutilities.async;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import com.gi.androidutilities.util.log.Logger;

/**
 * Gestor de eventos temporales, esto suele ser util para configurar tareas que requieren de ejecutarse cada cierto espacio de tiempo. Basicamente se trata de un temporizador que genera mensajes para contestar los eventos solicitados.
 * 
 *
 */
public enum TimeManager {
	/**
	 * Instancia del enumerado.
	 */
	INSTANCE;

	/**
	 * Tag para los logs
	 */
	private static final String tag = TimeManager.class.getSimpleName();

	/**
	 * Indica si el gestor está activo o no, un manager activo mandará mensajes.
	 */
	private boolean active;

	/**
	 * Reloj, ejecutará tareas con una frecuencia fija
	 */
	private Timer timer;

	/**
	 * Bitacora de los eventos que se han registrado en el manager. Concurrent, because the Timer
	 * thread walks it while register and unregister change it on the caller's thread.
	 */
	private ConcurrentHashMap<Long, ConcurrentHashMap<Integer, WeakReference<EventHandler>>> registeredEvents;

	/**
	 * Cola de tareas a ejecutar, cada periodo tendra una solo intancia de esta tarea. Estos seran los encargados de mandar los mensajes.
	 */
	private HashMap<Long, PeriodTask> periodTasks;

	/**
	 * Manejador general de eventos, es generico y funcional para cualquier clase.
	 */
	public static class EventHandler extends Handler {

		/**
		 * Omitir el siguiente mensaje.
		 */
		private boolean skipNext = false;

		/**
		 * Maneja los mensajes recibidos.
		 */
		public void handleMessage(Message msg) {

			// One skip drops exactly one message, from whichever period or event code reaches this
			// handler next.
			if (this.skipNext) {
				// Si se ha pedido saltar esta tirada no hacer nada pero desmarcar el marcador de skip para que en proximas tiradas si que haga el efecto solicitado.
				this.skipNext = false;
			} else {
				/**
				 * Evento de tiempo, el mensaje lleva el periodo.
				 */
				Long tickMark = (Long)msg.obj;
				this.handleTick(tickMark);
			}
		}

		/**
		 * Maneja la marca de tiempo.
		 * 
		 * @param tickTime Indicador de tiempo avanzado
		 */
		public void handleTick(Long tickTime) {
			// The default only logs; subclasses override it to act on each tick.
			Logger.debug(tag, Long.toString(tickTime));
		}

		/**
		 * Este metodo se utilizara para obviar el proximo evento, el manejador no realizara una accion en el momento de recibir el siguiente mensaje.
		 */
		protected void skipNextMessage() {
			this.skipNext = true;
		}
	}

	/**
	 * Tarea que se ejecutara para realizar las operaciones periodicas, basicamente esta clase se encarga de realizar repetidamente el envio de los mensajes.
	 */
	private class PeriodTask extends TimerTask {

		/**
		 * Indicador del periodo en ms.
		 */
		private long period;

		/**
		 * Constructor de ejecución periodica
		 * 
		 * @param period Periodo en ms.
		 */
		public PeriodTask(long period) {
			this.period = period;
		}

		@Override
		public void run() {
			// Runs on the Timer thread. While stopped, the timer keeps firing and these ticks are
			// dropped, not queued.
			if (TimeManager.this.active) {
				ConcurrentHashMap<Integer, WeakReference<EventHandler>> eventList = TimeManager.this.registeredEvents.get(this.period);
				if (eventList != null && !eventList.isEmpty()) {
					Logger.debug(tag, "Eventos registrados para " + this.period + ": " + eventList.values().size());
					Collection<WeakReference<EventHandler>> events = eventList.values();
					EventHandler handler;
					for (WeakReference<EventHandler> handlerReference : events) {
						// Collected handlers are skipped but stay in the map until unregistered.
						// sendMessage hands the tick to the handler's own thread.
						if (handlerReference != null && (handler = handlerReference.get()) != null) {
							/**
							 * Se manda el periodo como parámetro del evento.
							 */
							handler.sendMessage(handler.obtainMessage(0, Long.valueOf(this.period)));
						}
					}
				}
			}
		}
	}

	/**
	 * Constructor de instancia del manager de tiempo, se genera el reloj, la cola de tareas y se configura el registro de eventos.
	 */
	TimeManager() {
		// One Timer thread serves every period. active starts false, so nothing is sent until
		// start is called.
		this.timer = new Timer();
		// Registrar los eventos que se gestionen
		this.registeredEvents = new ConcurrentHashMap<Long, ConcurrentHashMap<Integer, WeakReference<EventHandler>>>();
		this.periodTasks = new HashMap<Long, PeriodTask>();
	}

	/**
	 * Activa el manager de eventos del tiempo.
	 */
	public void start() {
		Logger.debug(tag, "Activando Time Manager");
		this.active = true;
	}

	/**
	 * Desactiva el manager de eventos del tiempo.
	 */
	public void stop() {
		Logger.debug(tag, "Desactivando Time Manager");
		this.active = false;
	}

	/**
	 * Registra un evento manejador para el periodo indicado.
	 * 
	 * @param event Codigo del evento
	 * @param period Periodo del evento
	 * @param eventHandler Manejador del evento
	 */
	public void register(int event, long period, EventHandler eventHandler) {
		ConcurrentHashMap<Integer, WeakReference<EventHandler>> eventList = this.registeredEvents.get(period);
		Logger.debug(tag, "Registrando evento " + event + " para el periodo " + period);
		if (eventList == null) {
			eventList = new ConcurrentHashMap<Integer, WeakReference<EventHandler>>();
			this.registeredEvents.put(period, eventList);
		}

		// Only a weak reference is kept, so the caller must hold the handler or it stops receiving
		// ticks. The same event code on the same period replaces the earlier handler.
		eventList.put(event, new WeakReference<EventHandler>(eventHandler));

		PeriodTask periodTask = this.periodTasks.get(period);
		if (periodTask == null) {
			periodTask = new PeriodTask(period);
			this.periodTasks.put(period, periodTask);
			// One task per period. It first runs one period after registering, then repeats with
			// fixed delay: register(1, 1000, h) ticks about every second. Timer rejects a period
			// of zero or less.
			this.timer.schedule(periodTask, period, period);
		}
	}

	/**
	 * Desregistra un evento manejador para el periodo indicado.
	 * 
	 * @param event Codigo del evento
	 * @param period Periodo del evento
	 */
	public void unregister(int event, long period) {
		Logger.debug(tag, "Desregistrando evento " + event + " para el periodo " + period);
		ConcurrentHashMap<Integer, WeakReference<EventHandler>> eventList = this.registeredEvents.get(period);
		if (eventList != null) {
			// The period's task keeps running after its last handler is removed and then finds an
			// empty map.
			eventList.remove(event);
		}
	}

	/**
	 * Evita procesar un evento en particular para el siguiente tick, no afecta a otros eventos del periodo.
	 * 
	 * @param event Codigo del evento
	 * @param period Periodo del evento
	 */
	public void suppressEvent(int event, long period) {
		Logger.debug(tag, "Evitando el evento " + event + " para el periodo " + period);
		ConcurrentHashMap<Integer, WeakReference<EventHandler>> eventList = this.registeredEvents.get(period);
		if (eventList != null) {
			WeakReference<EventHandler> handlerReference = eventList.get(event);
			EventHandler handler;
			if (handlerReference != null && (handler = handlerReference.get()) != null) {
				// The skip is set on the handler itself, so if it is registered under other codes
				// or periods, whichever message arrives first is skipped.
				handler.skipNextMessage();
			}
		}
	}
}
