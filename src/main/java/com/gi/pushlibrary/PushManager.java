package com.gi.pushlibrary;

import android.content.Context;
import android.os.Build;

import com.gi.androidutilities.util.log.Logger;
import com.gi.core.constants.PushConstants;
import com.gi.core.device.DeviceInfo;
import com.gi.core.device.exception.RegistrationException;
import com.gi.core.device.exception.UidException;
import com.gi.http.HttpHelper;
import com.gi.parse.CsvCell;
import com.gi.parse.CsvReader;
import com.gi.parse.StringSplitter;
import com.gi.core.parse.registration.RegistrationResponseParser;
import com.gi.pushlibrary.c2dm.C2dmSender;
import com.gi.pushlibrary.client.BasePushClient;
import com.gi.pushlibrary.client.ExtendedPushClient;
import com.gi.pushlibrary.model.PushMessage;
import com.gi.pushlibrary.model.RegistrationListener;
import com.gi.pushlibrary.client.ServerMessage;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;

/**
 * Clase singleton encargada de gestionar todas las operaciones relacionadas con el registro de
 * los dispositivos al sistema de Push.
 */
public class PushManager {
	private static final String TAG = PushManager.class.getSimpleName();
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static PushManager instance = null;
	private BasePushClient pushClient;
	private Boolean extendedMode;
	
	/**
	 * Device name to numeric id, built once from the raw CSV and shared by every instance.
	 */
	private static Map<String, String> idMap;
	
	/**
	 * Valor que debe ser inicializado y utilizado en el proceso de registro de
	 * dispositivo.
	 */
	public static String senderId;
	
	/**
	 * Valor que debe ser inicializado y utilizado en el proceso de registro de
	 * dispositivo.
	 */
	public static String pushKey;
	
	/**
	 * Méodo estático para la obtención de la instancia del singleton.
	 * @return PushManager Instancia del singleton
	 */
	public static PushManager getInstance(){
		if(instance == null) { 
			instance = new PushManager();
	    }
	    return instance;		
	}
	
	/**
	 * Inicia el proceso de registro de push.
	 * @param context Contexto de donde se hace la llamada al método.
	 * @param listener Listener de U.I. para la recepción de los mensajes push.
	 * @param senderId Id del emisor de mensajes.
	 * @param pushKey Clave para la autentificación.
	 * @param pushType Tipo de registro de push.
	 * @param extendedMode TRUE = Cliente con funcionalidad extendida; FALSE = cliente base de funcionalidad.
	 * @throws UidException Si no se puede obtener el dispositivo UID salta esta excepción, de cuyo
	 * tratamiento se debe hacer cargo el cliente.
	 */
	public void register(Context context, RegistrationListener listener, 
			String senderId, String pushKey, String pushType, Boolean extendedMode) throws UidException{
		// A non-null extendedMode lets ensureClient keep an existing client. A null one rebuilds
		// it, and throws NullPointerException at the mode check if a new client is then needed.
		this.extendedMode = extendedMode;
		PushManager.senderId =  senderId;
		PushManager.pushKey = pushKey;		
		
		ensureClient(context);
		 
		// A client that is already configured is kept, so the senderId, pushKey and mode passed
		// here do not replace its values. Only the push type and the listener are updated below.
		if (pushClient == null || !pushClient.isConfigured()) {
			try {
				if (this.extendedMode) {
					pushClient = new ExtendedPushClient(
							listener,     //Registration Listener 
							DeviceInfo.getUid(context), // Device UID
							getDeviceId(context),
							DeviceInfo.getCarrier().toLowerCase(), // Carrier
							getOsVersionString(), // Os version
							getDeviceModelString(), // Device model
							"", // GCM ID
							pushType, // PushType,
							senderId, // SenderId,
							pushKey, // AppKey
							new ArrayList<PushMessage>(),
				    		true,
				    		extendedMode);
				} else {
			        // The GCM id starts empty, so isRegistered stays false until
			        // sendRegistrationWithId supplies one.
			        pushClient = new BasePushClient(
			        		listener,     //Registration Listener 
			        		DeviceInfo.getUid(context), // Device UID
			        		getDeviceId(context),
			        		DeviceInfo.getCarrier().toLowerCase(), // Carrier
			        		getOsVersionString(), // Os version
	                        getDeviceModelString(), // Device model
			        		"", // GCM ID
			        		pushType, // PushType,
			        		senderId, // SenderId,
			        		pushKey, // AppKey
			        		true);
				}
		        
			} catch (UidException ex) {
				Logger.error(TAG, "Can't obtain UID\n"+ex.getStackTrace());
				throw ex;
			}
		}
        // The push type is changed only when both values are non-null and differ ignoring case.
        if(pushClient != null && pushClient.getPushType() != null && pushType != null){        	
        	if (!pushType.equalsIgnoreCase(pushClient.getPushType())) {
        		pushClient.setPushType(pushType);
        	}
        }
		
        //Verifica que el listener haya sido registrado en el cliente
        if (pushClient != null && !pushClient.getListeners().contains(listener)){
        	pushClient.getListeners().add(context, listener);
        }		
	}

	/**
	 * Elimina el registro del dispositivo.
	 * @param context Contexto de donde se hace la llamada al método.
	 */
	public void unregisterDevice(Context context){
		// pushClient is not created here, so it must already exist from register, getClient or
		// another method that ensures it.
		C2dmSender.unregister(context, pushClient.getSenderId());
	}

	/**
	 * Envía los datos del registro al servidor de registro de push.
	 * IMPORTANTE: Este proceso no realiza el registro directamente con el Servicio de Push sino simplemente
	 * se guardan sus datos para despues ser tenidos en cuenta en los envíos que se hagan desde el panel.
	 * @param context Contexto de donde se hace la llamada al método.
	 * @return TRUE si el registro fue correcto, FALSE si fue incorrecto.
	 * @throws RegistrationException
	 */
    public boolean sendRegistration(Context context) 
    		throws RegistrationException{
        return sendRegistrationWithId(context, null);
    }

	/**
	 * Envía los datos del registro al servidor de registro de push.
	 * IMPORTANTE: Este proceso no realiza el registro directamente con el Servicio de Push sino simplemente
	 * se guardan sus datos para despues ser tenidos en cuenta en los envíos que se hagan desde el panel.
	 * @param context Contexto de donde se hace la llamada al método.
	 * @param gcmRegId Id GCM de Google con el que se registra el dispositivo en el servidor de Google.
	 * @return TRUE si el registro fue correcto, FALSE si fue incorrecto.
	 * @throws RegistrationException
	 */
    public boolean sendRegistrationWithId(Context context, String gcmRegId) 
    		throws RegistrationException{
		boolean result = false;
		HttpEntity response = null;
		String responseBody = null;
		
		if (pushClient == null) {
			ensureClient(context);
		}
		
        // A null gcmRegId keeps the id already stored on the client.
        if (gcmRegId != null) {
        	pushClient.setGcmId(gcmRegId);
		}
        
		// Without a non-empty GCM id nothing is sent and false is returned. Once a request is
		// made, the method either returns true or throws.
		if (pushClient.getGcmId() != null && pushClient.getGcmId().length() > 0) {

			response = HttpHelper.post(context, 
					pushClient.getRegisterUrl(context), 
					pushClient.getRegisterParams(context));
			if (response == null) {
        		throw new RegistrationException("register_failure");
			}
			
			try {
        		responseBody = EntityUtils.toString(response);
        	} catch (ParseException e) {
        		Logger.error(TAG, "Can't parse the response\n"+e.getStackTrace());
        	} catch (IOException e) {
        		Logger.error(TAG, "Can't read the response\n"+e.getStackTrace());
        	} catch (NullPointerException e) {
        		Logger.error(TAG, "Response is null\n"+e.getStackTrace());
        	}
			
        	// Read errors above are only logged. A missing body turns into register_failure here.
        	if (responseBody == null) {
        		throw new RegistrationException("register_failure");
			}      	
        	
        	Logger.debug("RESPONSE","RESPONSE: " + responseBody);
        	
        	// Any result other than register_success, including a failure value sent by the
        	// server, becomes the exception message.
        	String registerResult = parseRegistrationResponse(responseBody);
        	if (registerResult != null && 
        			registerResult.equalsIgnoreCase("register_success")){
        		result = true;
        		// Registration data is saved only after the server confirms it.
        		pushClient.saveRegistration(context); //Guarda los datos del registro
        	} else {
        		throw new RegistrationException(registerResult);
			}
		} 
	
		return result;
	}
	
	/**
	 * Obtiene el estatus de registro del dispositivo mediante la invocación al servidor.
	 * @param context Contexto de donde se hace la llamada al método.
	 * @return Respuesta del servidor formateada en un String.
	 */
    public String fetchRegistrationStatus(Context context){
    	String result = null;
    	HttpEntity response = null;
    	
    	if (pushClient == null) {
    		ensureClient(context);
    	}

    	// Returns null when the request fails or the body cannot be read.
    	response = HttpHelper.get(context,pushClient.getStatusUrl());
    	if (response != null) {
			try {
				result = EntityUtils.toString(response);
			} catch (ParseException e) {
				Logger.error(TAG, "Can't parse the response\n"+e.getStackTrace());
			} catch (IOException e) {
				Logger.error(TAG, "Can't read the response\n"+e.getStackTrace());
			} catch (NullPointerException e) {
        		Logger.error(TAG, "Response is null\n"+e.getStackTrace());
        	}		
		}   
    	return result;
	}

    /**
     * Elimina el registro del dispositivo en el servidor.
     * @param context Contexto de donde se hace la llamada al método.
     */
	public void unregisterFromServer(Context context){
		
		if (pushClient == null) {
    		ensureClient(context);
    	}
    	
		// The response is ignored, so the caller learns nothing about the outcome.
		HttpHelper.get(context,pushClient.getUnregisterUrl());
	}
	
	/**
	 * Consulta si el dispositivo ya se encuentra registrado como push.
	 * @param context Contexto de donde se hace la llamada al método.
	 * @return TRUE si se encuentra; FALSE si no.
	 */
	public Boolean isRegistered(Context context){
		Boolean result = false;
		
		if (pushClient == null) {
			ensureClient(context);
		}
		
		if (pushClient != null) {
			// Only local client state is checked, never the server. The GCM id and the sender id
			// must both be set and differ from PushConstants.EMPTY_VALUE.
			if(pushClient.getGcmId() != null && !pushClient.getGcmId().equals(PushConstants.EMPTY_VALUE) &&
				pushClient.getSenderId() != null && !pushClient.getSenderId().equals(PushConstants.EMPTY_VALUE)) {
				result = true;
			}
		}
		
		return result;
	}
	
	/**
	 * Obtiene los mensajes almacenados.
	 * @return Lista de mensajes almacenados.
	 */
	public List<PushMessage> getStoredMessages(){
		// Null, not an empty list, unless the client is an ExtendedPushClient.
		List<PushMessage> result = null;
		if (pushClient instanceof ExtendedPushClient) {
			result = ((ExtendedPushClient)pushClient).getMessages();
		}
		
		return result;
	}
	
	/**
	 * Has no effect for base clients. context is not used.
	 */
	public void setStoredMessages(Context context, List<PushMessage> pushMessages){
		if (pushClient instanceof ExtendedPushClient) {
			((ExtendedPushClient)pushClient).setMessages(pushMessages);
		}		
	}
	
	/**
	 * Parsea la respuesta del servidor de registro del sistema de push.
	 * @param response Respuesta del servidor formateada en un String.
	 * @return diferenciador para el procedimiento del programa cliente.
	 */
	public static String parseRegistrationResponse(String response) {
        // Never returns null: empty input, parse errors and a response with neither list all yield
        // register_failure.
        if (response == null || response.length() <= 0) {
            return "register_failure";
        }
        try {
            RegistrationResponseParser parser = new RegistrationResponseParser(response);
            parser.parse();

            List<ServerMessage> failedIds = parser.getFailedIds();
            List<ServerMessage> registeredIds = parser.getRegisteredIds();
  
            // Operación fallida
            if (failedIds != null && failedIds.size() > 0) {
            	return failedIds.get(0).getValue();
            }
            
            // Operación exitosa
            if (registeredIds != null && registeredIds.size() > 0) {
            	return "register_success";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "register_failure";		
	}
	
	/**
	 * While extendedMode is null, meaning before register, any existing client is replaced. The
	 * Context constructor always yields an ExtendedPushClient, whatever the mode.
	 */
	private void ensureClient(Context context) {
		if (pushClient == null || extendedMode==null) {
			pushClient = new ExtendedPushClient(context);
		}
	}

	private String getDeviceModelString() {
		// Format "manufacturer:model".
		return Build.MANUFACTURER + ":" + Build.MODEL;
	}

	private String getOsVersionString() {
		// For example, release "4.4.2" with SDK 19 gives "4.4.2:19".
		return Build.VERSION.RELEASE + ":" + Build.VERSION.SDK_INT;	
	
	}

    //Obtiene el identificador a enviar según el dispositivo, a partir del CSV de dispositivos
    private String getDeviceId(Context context) {
        // The map is built once. If reading fails partway, it keeps the entries read so far and is
        // never reloaded.
        if (idMap == null) {
            idMap = new HashMap<String, String>();
            try {
				InputStream rawResource = context.getApplicationContext().getResources().openRawResource(AppResources.RawResources.deviceId);

		    	CsvReader reader = new CsvReader(rawResource, ",");
		    	// Ids count from 1 across every cell of every row in file order. Rows "a,b" and
		    	// "c" map a→1, b→2, c→3, and a repeated name keeps its last id.
		    	Integer id = 1;
		        List<StringSplitter> entries = reader.getEntries();
		        for (StringSplitter entry : entries) {

		            for (CsvCell csvCell: entry.getParts()) {
		                idMap.put(csvCell.getValue(), id.toString());		    	        	
		            	id++;
		            }	            
		        }
		    	
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception ec){
                ec.printStackTrace();
            }
		}
		
		String deviceName = DeviceInfo.getDeviceName();
		
		String result;
		if (idMap.containsKey(deviceName)) {
			result = idMap.get(deviceName);
		} else {
			// Devices missing from the CSV all get "999".
			result = "999";
		}
		return result;
	}
	
	/**
	 * Obtiene el cliente de push, creándolo si todavía no existe.
	 * @param context Contexto de donde se hace la llamada al método.
	 * @return Cliente de push.
	 */
	public BasePushClient getClient(Context context) {
		// Never returns null, since ensureClient always creates a client when none exists.
		if (pushClient == null) {
			ensureClient(context);
		}
		 
		return pushClient;		
	}
}
