/*
 * Sends JSON requests to a device over a new TCP socket for each call and decodes the JSON
 * replies. Every public call except isAlive wraps its parameter with buildPacket into a DtoPacket
 * whose tiquet carries the call type, the sender and an encrypted locator. It then hands the JSON
 * text to exchange, which writes it with writeUTF and waits for a readUTF reply. Exchange returns
 * a blank string on any failure or timeout, and the typed calls turn that into null. setKey only
 * decides whether packets carry the local IP, so it must be called before the request.
 */
package aig.mssc.b;

import app.MsscUtils;
import aig.mssc.webservice.datos.DtoResultado;

import android.content.Context;

import com.zalviro.AesCrypto;
import com.zalviro.interfaces.skeet.DtoDemoTrayectoria;
import com.zalviro.interfaces.skeet.DtoDevice;
import com.zalviro.interfaces.skeet.DtoEscuadra;
import com.zalviro.interfaces.skeet.DtoEscuadras;
import com.zalviro.interfaces.skeet.DtoPacket;
import com.zalviro.interfaces.skeet.DtoPressKey;
import com.zalviro.interfaces.webservice.DtoLocalizador;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Date;

/**
 * Maneja los mensajes enviados por sockets.
 *
 */
public class DeviceClient {

    int port;
    Context context;
    String host;
    /**
     * Empty by default, which makes buildPacket put the local address into DeviceIp; any other
     * value leaves DeviceIp empty.
     */
    String key="";
    /**
     * Resolved once in configure and reused for every connect.
     */
    InetSocketAddress address;
    /**
     * Used only as the poll limit in exchange; it is not applied to the socket itself.
     */
    int readTimeout;
    int connectTimeout;
    String tag="LC_SEND";
    /**
     * Crea un cliente tcp que envia las peticiones.
     */
    public DeviceClient(final Context context, final String host, final int port){
        this.configure(context, host, port);
        // With both limits at 4000 ms, a host that does not answer costs about 4 s to connect and
        // a silent one about 4 s more of polling.
        this.readTimeout = 4000;
        this.connectTimeout = 4000;
    }
    private void configure(final Context context, final String host, final int port){
        this.context = context;
        this.host = host;
        this.port = port;
        this.address = new InetSocketAddress(this.host, this.port);
    }
    public void setKey(final String key){
        this.key=key;
    }

    /**
     * Sends the message and polls up to readTimeout ms for a reply;
     * returns an empty string on timeout or error.
     */
    private String exchange(final String params) {
        String response = "";
        DataOutputStream writer = null;
        DataInputStream reader = null;
        final Socket socket;
        try {
            socket = new Socket();
            try {
                socket.connect(this.address, this.connectTimeout);
            } catch (Exception ex) {
                // A failed or timed-out connect closes the socket and returns the empty string,
                // which callers read as no device.
                socket.close();
                return response;
            }
            try {
                writer = new DataOutputStream(socket.getOutputStream());
                reader = new DataInputStream(socket.getInputStream());
                // writeUTF sends a two-byte length and then modified UTF-8, so the peer must frame
                // its reply the same way for readUTF.
                writer.writeUTF(params);
                boolean hasResponse = false;
                // Checks every 10 ms until bytes arrive or i*10 exceeds readTimeout. With 4000 the
                // checks run for i = 0..400, and i = 401 gives 4010 > 4000, so polling lasts about
                // 4 s.
                for (int i = 0; ; i++) {
                    if ((i * 10) > readTimeout) {
                        break;
                    }
                    if (reader.available() > 0) {
                        hasResponse = true;
                        break;
                    }
                    Thread.sleep(10);
                }
                // available() only shows that some bytes arrived; readUTF then blocks until the
                // whole length-prefixed string is read.
                response = hasResponse ? reader.readUTF() : "";
            }catch (Exception ex) {
            } finally {
                // Any exception while writing or reading is dropped and leaves response empty; the
                // streams are closed before the socket.
                if(writer!=null)writer.close();
                if (reader != null)reader.close();
            }
            socket.close();
        }catch (Exception ex) {
        }
        return response;
    }

    private String buildPacket(final String call, final Object param) {
        final String localizador;
        DtoPacket dto = new DtoPacket();
        dto.tiquet = new DtoPacket.DtoTiquet();
        dto.tiquet.DeviceIp = "".equals(key) ? MsscUtils.getIpAddress() : "";
        dto.tiquet.DeviceName = MsscUtils.getDeviceInfo(context);
        dto.tiquet.Type = call;
        final AesCrypto encriptor = new AesCrypto("ENCRYPTION_KEY");
        // The locator pairs DeviceIp with the current time and is then encrypted with AesCrypto
        // and Base64-encoded, so two packets for the same call still differ.
        localizador = MsscUtils.toJson(new DtoLocalizador(dto.tiquet.DeviceIp, new Date()));
        dto.tiquet.Localizador = encriptor.encryptToBase64(localizador.getBytes());
        dto.param = param;
        return MsscUtils.toJson(dto);
    }

    public boolean isAlive() {
        // Sends the bare text isalive? without a packet and returns true only for the exact reply
        // OK.
        return "OK".equals(this.exchange("isalive?"));
    }

    public DtoDevice fetchDevice() {
        String res = this.exchange(buildPacket("isalive?",null));
        return MsscUtils.isBlank(res) ? null : (DtoDevice) MsscUtils.fromJson(res, DtoDevice.class);
    }

    public DtoResultado saveShooters(DtoEscuadra dto) {
        String res = this.exchange(buildPacket("call_setTiradores",dto));
        return MsscUtils.isBlank(res) ? null : (DtoResultado) MsscUtils.fromJson(res, DtoResultado.class);
    }

    public DtoEscuadras getShooters() {
        String res = this.exchange(buildPacket("call_getTiradores",null));
        return MsscUtils.isBlank(res) ? null : (DtoEscuadras) MsscUtils.fromJson(res, DtoEscuadras.class);
    }

    public DtoResultado pressKey(final byte code){
        DtoPressKey dto;
        dto=new DtoPressKey();
        dto.press =code;
        String res = this.exchange(this.buildPacket("call_presskey", dto));
        return MsscUtils.isBlank(res) ? null : (DtoResultado) MsscUtils.fromJson(res, DtoResultado.class);
    }

    public DtoResultado runDemoTrajectory(final byte cod,final byte maquina){
        DtoDemoTrayectoria dto;
        dto=new DtoDemoTrayectoria();
        dto.codMenuTiro =cod;
        dto.maquina=maquina;
        String res = this.exchange(this.buildPacket("call_demo_trayectoria", dto));
        return MsscUtils.isBlank(res) ? null : (DtoResultado) MsscUtils.fromJson(res, DtoResultado.class);
    }

    public DtoEscuadra fetchSquadResults(){
        String res = this.exchange(this.buildPacket("call_getTiradores_Resultados",null));
        return MsscUtils.isBlank(res) ? null : (DtoEscuadra) MsscUtils.fromJson(res, DtoEscuadra.class);
    }
}
