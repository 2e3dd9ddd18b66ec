package com.gi.androidutilities.async;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import java.util.ArrayList;

import com.gi.androidutilities.ResourceIds;

/**
 * Clase base para la realización de tareas asíncronas, ya sean procesos lentos, como operaciones en la red, o tareas que afecten en gran medida al funcionamiento de la interfaz gráfica de la aplicación.
 * Además de las acciones lógicas de la tarea a realizar, implementaremos el comportamiento relativo a una barra de progreso (Loading), utilizando los parámetros suministrados en el constructor para definir su estilo y comportamiento.
 * Colocaremos la "capa de loading" dentro del layout que le indiquemos como padre al comenzar la tarea y podremos animarla con el argumento del constructor animate.
 *
 */
public abstract class LoadingTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	/**
	 * Tag para el logger.
	 */
	private static final String tag = LoadingTask.class.getSimpleName();

	/**
	 * Vista que ocultaremos y mostraremos para indicar el proceso (barra de progreso).
	 */
	private View loadingView;

	/**
	 * Contexto del activity / aplicación.
	 */
	private Context context;

	/**
	 * Layout padre. El parámetro utilizado a la hora de lanzar la tarea.
	 */
	private ViewGroup container;

	/**
	 * Indicador de animación entre capas o no.
	 */
	private boolean animate;

	/**
	 * Indica si se han de mantener los hijos del contenedor durante la animación de quitar el loadingview.
	 */
	private boolean keepChildren;

	/**
	 * Colección de vistas que formaban parte del contenedor antes de mostrar el loading. Las utilizaremos para saber que vistas han de ser desocultadas al finalizar la tarea. Se añadirán aquellas que se escondan dentro del método hideChildren.
	 */
	private ArrayList<View> childViews;

	/**
	 * Indica si se ha mandado el layout normal o alternativo.
	 */
	private boolean useAltLayout;

	/** 
	 * Indica si la aplicación debe esconder el contenido de debajo del layout de loading o no cuando se inicie la tarea.
	 */
	private boolean hideOnStart;

	/**
	 * Vista opcional en caso de tener que mostrar un mensaje cuando no haya contenido (usado por ListActivities).
	 */
	private ViewGroup emptyView;

	/**
	 * Constructor de la tarea.
	 *
	 * @param context Contexto de la aplicación.
	 * @param container Layout padre. Colocaremos dicha "capa de loading" dentro de dicho layout.
	 */
	public LoadingTask(Context context, ViewGroup container) {
		// Defaults: animate true, keepChildren false, alternate layout off, hideOnStart true.
		this(context, container, true);
	}

	/**
	 * Constructor de la tarea.
	 *
	 * @param context Contexto de la aplicación.
	 * @param container Layout padre. Colocaremos dicha "capa de loading" dentro de dicho layout.
	 * @param animate Realizar una animación de desvanecimiento al ocultar la "capa de loading".
	 */
	public LoadingTask(Context context, ViewGroup container, boolean animate) {
		this(context, container, animate, false, false);
	}

	/**
	 * Constructor de la tarea.
	 *
	 * @param context Contexto de la aplicación.
	 * @param container Layout padre. Colocaremos dicha "capa de loading" dentro de dicho layout.
	 * @param animate Realizar una animación de desvanecimiento al ocultar la "capa de loading".
	 * @param keepChildren Indica si se han de mantener los hijos del contenedor durante la animación de quitar el loaderview.
	 * @param useAltLayout Indica si se ha mandado el layout normal o alternativo.
	 */
	public LoadingTask(Context context, ViewGroup container, boolean animate, boolean keepChildren, boolean useAltLayout) {
		this(context, container, animate, keepChildren, useAltLayout, true);
	}

	/**
	 * Constructor de la tarea.
	 *
	 * @param context Contexto de la aplicación.
	 * @param container Layout padre. Colocaremos dicha "capa de loading" dentro de dicho layout.
	 * @param animate Realizar una animación de desvanecimiento al ocultar la "capa de loading".
	 * @param keepChildren Indica si se han de mantener los hijos del contenedor durante la animación de quitar el loaderview.
	 * @param useAltLayout Indica si se ha mandado el layout normal o alternativo.
	 * @param hideOnStart Indica si la aplicación debe esconder el contenido de debajo del layout de loading o no cuando se inicie la tarea.
	 */
	public LoadingTask(Context context, ViewGroup container, boolean animate, boolean keepChildren, boolean useAltLayout, boolean hideOnStart) {
		this.context = context;
		this.container = container;
		this.animate = animate;
		this.keepChildren = keepChildren;
		this.childViews = new ArrayList<View>();
		this.useAltLayout = useAltLayout;
		this.hideOnStart = hideOnStart;
		// Buscamos el layout del empty para mensajes de no content en los ListActivities
		try {
			// findViewById also searches nested views. If the view with android.R.id.empty is not
			// a ViewGroup, emptyView stays null and the empty-message methods do nothing.
			// container must not be null.
			this.emptyView = (ViewGroup)this.container.findViewById(android.R.id.empty);
		} catch (ClassCastException e) {
			this.emptyView = null;
		}
	}

	/**
	 * Método que es llamado por la clase padre antes de la ejecución de la tarea. Por defecto programaremos la representación de la "capa de loading" antes de la ejecución de la tarea.
	 */
	protected void onPreExecute() {
		super.onPreExecute();
		// The loading view is added only through hideChildren, so with hideOnStart false no
		// loading view is shown at all.
		if (this.hideOnStart) {
			this.hideChildren();
		}
		// Runs whatever hideOnStart is, clearing any message left from an earlier run.
		this.hideEmptyMessage();
	}
	/**
	 * Método que es llamado por la clase padre después de la ejecución de la tarea. Por defecto, programaremos la ocultación de la "capa de loading" una vez finaliza la tarea. Si el resto de aplicaciones quieren llevar a cabo tareas después de la realización de la tarea asíncrona, deberán sobreescribir este método con las tareas que quieran realizar, al final del mismo deberán invocar a este método para deshacer todo lo relativo a la parte del loading.
	 *
	 * @param result Resultado devuelto con la realización de la tarea asíncrona.
	 */
	protected void onPostExecute(Result result) {
		// Subclasses that override this must still call it, or the loading view and the hidden
		// children stay as they are.
		super.onPostExecute(result);
		this.dismissLoading();
	}

	/**
	 * Método que es llamado por la clase padre en lugar de onPostExecute cuando la tarea se cancela. Ocultamos igualmente la "capa de loading".
	 *
	 * @param result Resultado devuelto por la tarea cancelada, puede ser nulo.
	 */
	protected void onCancelled(Result result) {
		super.onCancelled(result);
		this.dismissLoading();
	}

	/**
	 * Quita la visibilidad a los hijos del contenedor.
	 */
	protected void hideChildren() {
		// Quitaremos la visibilidad a todos los hijos del contenedor, salvo que se deban mantener los hijos.
		
		for(int i = 0; i < this.container.getChildCount(); i++) {
			// The loop ends before addLoadingView runs, so the loading view itself is never
			// recorded in childViews.
			View view = this.container.getChildAt(i);

			// Esconderemos la vista si no se desea mantener dichos hijos luego de la animación.
			if (!this.keepChildren) {
				// With keepChildren the children stay visible under the loading view but are still
				// recorded.
				view.setVisibility(View.GONE);
			}

			// Guardaremos los hijos que habían para luego volver a desocultarlos.
			if (view.getId() != android.R.id.empty) {
				// When keepChildren is false the empty view is hidden like the rest but never
				// recorded, so dismissing does not show it again; only showEmptyMessage does.
				this.childViews.add(view);
			}
		}

		// Colocamos el loadingView.
		this.addLoadingView();
	}

	/**
	 * Muestra el mensaje asociado en caso de que el contenedor no tenga contenido, usual para ListActivities cuando no haya contenido en el listado.
	 *
	 * @param stringResourceId Id del recurso del mensaje a mostrar.
	 */
	public void showEmptyMessage(int stringResourceId) {

		// Pondremos el mensaje de que no hay ningún elemento en caso de que nos lo hayan mandado
		if (this.emptyView != null) {
			// Ponemos el título adecuado
			TextView title = (TextView)this.emptyView.findViewById(android.R.id.text1);
			
			if (title != null) {
				// The message shows only if the empty view holds a TextView with
				// android.R.id.text1; without it the empty view stays hidden.
				title.setText(stringResourceId);
				this.emptyView.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Esconde el mensaje asociado a que el contenedor no tenga contenido, usual para ListActivities cuando no haya contenido en el listado.
	 */
	public void hideEmptyMessage() {

		if (this.emptyView != null) {
			// Reseteamos el título del empty
			TextView title = (TextView)this.emptyView.findViewById(android.R.id.text1);
			if (title != null) {
				title.setText("");
			}
			// Hidden even when it has no title view.
			this.emptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * Añade la vista asociada con la "capa de loading" al layout padre que nos indicaron al comenzar la tarea.
	 */
	private void addLoadingView() {
		/**
		 * Obtenemos el LayoutInflater del contexto para poder añadir el layout de loading en el contenedor.
		 */
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Primero comprobaremos que la vista "loading" no se haya añadido antes.
		this.loadingView = this.container.findViewById(ResourceIds.Ids.loadingViewId);

		// A loading view left in this container by an earlier task is removed first, so only one
		// shows at a time.
		if (this.loadingView != null) {
			// La eliminamos del contenedor (entendemos que es el comportamiento deseado)
			this.container.removeView(this.loadingView);
			this.loadingView = null;
		}

		View layout;
		// Añadimos el layout
		if (this.useAltLayout) {
			// With a non-null root, inflate attaches the layout to container and returns container
			// itself, so the lookup below searches the whole container.
			layout = inflater.inflate(ResourceIds.Layouts.layoutAlternate, this.container);
		} else {
			layout = inflater.inflate(ResourceIds.Layouts.layoutNormal, this.container);
		}
		// Accedemos a la vista del del loading en el container.
		this.loadingView = layout.findViewById(ResourceIds.Ids.loadingViewId);
	}

	/**
	 * Método que es llamado por la clase padre tras finalizar la tarea por medio de la primitiva onPostExecute. Por defecto, programaremos la ocultación de la "capa de loading" tras finalizar la tarea.
	 */
	protected void dismissLoading() {
		// No delay: the fade-out, or the removal when animate is false, starts at once.
		this.fadeOutLoading(0);
	}

	/**
	 * Quita el loading view programando un cambio de visibilidad en diferido (si procede). Implementaciones más concretas que la clase base pueden necesitar usar este método para quitar la barra de progreso.
	 *
	 * @param delay Cantidad de retardo en milisegundos. Por ejemplo, con 0 se lanza de forma inmediata. El valor ha de ser en milisegundos.
	 */
	protected void fadeOutLoading(long delay) {
		/**
		 * Cargamos la animación de desvanecimiento de Android.
		 */
		if (this.animate) {
			// Example: a delay of 500 makes the fade-out begin half a second later. The delay
			// applies only to this animation; the children below fade in at once.
			Animation fadeOutAnimation = AnimationUtils.loadAnimation(this.context, android.R.anim.fade_out);

			// Ponemos el retardo en la animación.
			fadeOutAnimation.setStartOffset(delay);

			/**
			 * Mostramos la animación y controlamos que al finalizar la misma, se ejecute el método removeLoadingView.
			 */

			fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {

				/**
				 * Método ejecutado cuando la animación comienza a ejecutarse. Actualmente no se hace uso del mismo.
				 *
				 * @param animation Referencia a la animación actual.
				 */
				public void onAnimationStart(Animation animation) {};

				/**
				 * Método ejecutado cuando la animación está en repetición. Actualmente no se hace uso del mismo.
				 *
				 * @param animation Referencia a la animación actual.
				 */
				public void onAnimationRepeat(Animation animation) {};

				/**
				 * Método ejecutado cuando la animación finaliza su ejecución.
				 *
				 * @param animation Referencia a la animación actual.
				 */
				public void onAnimationEnd(Animation animation) {
					// Removal from the container waits for the end of the fade-out.
					LoadingTask.this.removeLoadingView();
				};

			});

			/**
			 * Arrancamos la animación sobre la vista.
			 */
			if (this.loadingView != null) {
				this.loadingView.startAnimation(fadeOutAnimation);
			}

			// Si no se han de mantener los hijos, haremos una animación de aparición en los mismos
			if (!this.keepChildren) {
				// Visualizamos las vistas que se ocultaron (utilizamos la colección de vistas que guardamos al principio).
				for (View view : this.childViews) {
					view.startAnimation(AnimationUtils.loadAnimation(this.context, android.R.anim.fade_in));
					view.setVisibility(View.VISIBLE);
				}

			}

			// Ocultamos el loading.
			if (this.loadingView != null) {
				// Set right after the animation starts; the view leaves the container only in
				// onAnimationEnd.
				this.loadingView.setVisibility(View.GONE);
			}
		} else {
			// Quitamos lo que habíamos añadido.
			if (this.loadingView != null) {
				// Without animation the view is removed at once, and removeLoadingView then clears
				// any other child carrying the loading id.
				this.container.removeView(this.loadingView);
			}

			// Mostramos los hijos que habíamos escondido en el hideChildren
			if (!this.keepChildren) {
				for (View view : this.childViews) {
					view.setVisibility(View.VISIBLE);
				}
			}
			// Limpiamos las vistas de loading que queden
			this.removeLoadingView();
		}
	}

	/**
	 * Limpia el sistema de programación de la pantalla de loading asociado.
	 */
	private void removeLoadingView() {

		// Recorremos los hijos y vamos borrando, a lo mejor hay más de uno.
		for (int i = 0; i < this.container.getChildCount(); i++) {
			View child = this.container.getChildAt(i);

			// Only direct children of container are checked; a loading view nested deeper is not
			// reached here.
			if (child.getId() == ResourceIds.Ids.loadingViewId) {
				child.setVisibility(View.GONE);
				this.container.removeView(child);
			}
		}
	}
}
