package com.zalvivik.renyong.util;

import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.concurrent.TimeUnit;

/**
 * A simple NTP client class for querying the current time from a NTP server,
 * falling back to the Date header of https responses.
 */
public class NetTimeClient {


    private long mNtpTime, mNtpTimeReference, mRoundTripTime;



    /**
     * Default Constructor.
     */
    public NetTimeClient() {

    }


    /**
     * get time from the Date header of an http response.
     * @param requestUrl
     * @param timeout milliseconds
     */
    public boolean requestTime2(String requestUrl, int timeout) {
        try {
            URL url = new URL(requestUrl);
            HttpURLConnection connection = (HttpURLConnection)url.openConnection();
            connection.setRequestMethod("GET");
            connection.setReadTimeout(timeout);
            connection.setConnectTimeout(timeout);
            connection.getResponseCode(); // throws when no server answers (getDate would give 0)
            // getDate reads the Date header, and it returns 0 when the header is absent, which
            // leaves the time invalid and counts as a failure. The value has only one-second
            // resolution.
            setNtpTime(connection.getDate());
            connection.disconnect();
            return isValid();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Requests time data.
     *
     * @param timeout timeout for reading response
     * @return true on success, false on any error
     */
    public boolean requestTime(String host, int timeout) {

        DatagramSocket socket = null;
        DatagramPacket request;
        DatagramPacket response;

        try {
            socket = new DatagramSocket();

            // open a new DatagramSocket
            socket.setSoTimeout(timeout);

            InetAddress address = InetAddress.getByName(host);

            byte[] buf = new byte[NTP_PACKET_SIZE];
            request = new DatagramPacket(buf, buf.length, address, NTP_PORT);

            // set mode = 3 (client) and version = 3
            // mode is in low 3 bits of first byte
            // version is in bits 3-5 of first byte
            buf[0] = NTP_MODE_CLIENT | (NTP_VERSION << 3);

            // get current time and write it to the request packet
            final long requestTicks = System.currentTimeMillis();
            final long requestMicros = System.nanoTime()/1000;
            // The server copies this transmit timestamp into the originate field of its reply.
            writeTimeStamp(buf, TRANSMIT_TIME_OFFSET, requestTicks);
            socket.send(request);

            // read the response
            response = new DatagramPacket(buf, buf.length);
            socket.receive(response);
            final long responseTicks = System.nanoTime()/1000;
            // Elapsed time between send and receive, measured on the monotonic clock in
            // microseconds.
            final long elapsedMicros = responseTicks-requestMicros;
            final long responseTime = elapsedMicros/1000+requestTicks;
            socket.close(); // close the socket
            final long originateTime = readTimeStamp(buf, ORIGINATE_TIME_OFFSET);
            final long receiveTime = readTimeStamp(buf, RECEIVE_TIME_OFFSET);
            final long transmitTime = readTimeStamp(buf, TRANSMIT_TIME_OFFSET);

            final long roundTripTime = elapsedMicros/1000 - (transmitTime - receiveTime);

            // The offset is the mean of the two one-way differences, ((T2 - T1) + (T3 - T4)) / 2.
            final long clockOffset = ((receiveTime - originateTime)+(transmitTime - responseTime))/2;

            setNtpTime(responseTime + clockOffset);

            mNtpTimeReference = responseTicks;
            mRoundTripTime = roundTripTime;


            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (socket != null) socket.close();
        }

        return false;

    }



    private static final String Tag = "NetTimeClient";

    public boolean refreshTime() {
        Log.e(Tag, "refreshTime");
        // A request is made only while no time has been set yet. After one success this returns
        // true without any network traffic.
        if (mNtpTime == 0) {
            return requestNetTime();
        }
        return true;
    }

    public boolean requestNetTime() {
        // timeout in milliseconds
        int timeout = 5000;
        // A random start index in the range 0 to 99 spreads the load across the hosts.
        int num = (int)(100*Math.random());
        int ntp_count = ntphosts.length;
        int https_count = httpsRequestHosts.length;
        Log.e(Tag, num+" "+ntp_count+" "+https_count);
        // Logging advances num by two, so the first host tried is two places after the start
        // index.
        Log.e(Tag, (num++%ntphosts.length)+" "+(num++%httpsRequestHosts.length));
        // Each NTP host is tried once, in rotation, each with a 5000 ms timeout. Only after all of
        // them fail are the https hosts tried.
        while(ntp_count-->0) {
            String host = ntphosts[num++%ntphosts.length];
            if (requestTime(host, timeout)) {
                return true;
            }
            Log.e(Tag, num+" "+host);
        }

        while(https_count-->0) {
            String requestUrl = httpsRequestHosts[num++%httpsRequestHosts.length];
            if(requestTime2(requestUrl, timeout)) {
                return true;
            }
            Log.e(Tag, num+" "+requestUrl);
        }

        return false;
    }


    long monotonic_dif = 0;

    /**
     * getNtpTime
     * @return offset corrected current time in milliseconds
     */
    public long getNtpTime() {
        // The result is based on System.nanoTime, so later changes to the device clock do not
        // shift it. It is meaningful only after a setNtpTime call.
        return TimeUnit.NANOSECONDS.toMillis(System.nanoTime()) + monotonic_dif;
    }
    private void setNtpTime(long nexttime) {
        mNtpTime = nexttime;
        // Stores the gap between network time and the monotonic clock, so getNtpTime can add it
        // back later.
        monotonic_dif = mNtpTime - TimeUnit.NANOSECONDS.toMillis(System.nanoTime());
    }

    /**
     * @return true if Ntp time is initialized
     */
    public boolean isValid() {
        // A Date header that was missing sets 0, which still counts as invalid.
        return (mNtpTime != 0);
    }

    /**
     * @return reference clock value (System.nanoTime() in microseconds) at the time
     *         the NTP response was received
     */
    public long getNtpTimeReference() {
        return mNtpTimeReference;
    }

    /**
     * @return round trip time of the last NTP request
     */
    public long getRoundTripTime() {
        return mRoundTripTime;
    }

    public static final String[] ntphosts = new String[]{
            "time.asia.apple.com",
            "time1.cloud.tencent.com",
            "time2.cloud.tencent.com",
            "time3.cloud.tencent.com",
            "time4.cloud.tencent.com",
            "time5.cloud.tencent.com",

            "ntp1.aliyun.com",
            "ntp2.aliyun.com",
            "ntp3.aliyun.com",
            "ntp4.aliyun.com",
            "ntp5.aliyun.com",
            "ntp6.aliyun.com",
            "ntp7.aliyun.com"
    };

    // 通过https请求头获取时间的地址
    public static final String[] httpsRequestHosts = new String[]{
            "https://www.baidu.com",
            "https://www.sogou.com/",
            "https://www.qq.com",
            "https://www.aliyun.com/",
            "https://cloud.tencent.com/",
            "https://www.mi.com/",
            "https://www.huawei.com"
    };

    private static final int NTP_PORT = 123;
    private static final int NTP_MODE_CLIENT = 3;
    private static final int NTP_VERSION = 3;

    // Number of seconds between Jan 1, 1900 and Jan 1, 1970
    // 70 years plus 17 leap days
    private static final long OFFSET_1900_TO_1970 = ((365L * 70L) + 17L) * 24L * 60L * 60L;

    // raw NTP packet data
    private static final int NTP_PACKET_SIZE = 48;

    // offset of transmit timestamp fields in packet
    private static final int TRANSMIT_TIME_OFFSET = 40;
    // offset of receive timestamp fields in packet
    private static final int RECEIVE_TIME_OFFSET = 32;
    // offset of originate timestamp fields in packet
    private static final int ORIGINATE_TIME_OFFSET = 24;

    /**
     * Reads an unsigned 32 bit big endian number from the given offset in the
     * buffer.
     */
    private long read32(byte[] buffer, int offset) {
        byte b0 = buffer[offset];
        byte b1 = buffer[offset + 1];
        byte b2 = buffer[offset + 2];
        byte b3 = buffer[offset + 3];

        // convert signed bytes to unsigned values
        int i0 = ((b0 & 0x80) == 0x80 ? (b0 & 0x7F) + 0x80 : b0);
        int i1 = ((b1 & 0x80) == 0x80 ? (b1 & 0x7F) + 0x80 : b1);
        int i2 = ((b2 & 0x80) == 0x80 ? (b2 & 0x7F) + 0x80 : b2);
        int i3 = ((b3 & 0x80) == 0x80 ? (b3 & 0x7F) + 0x80 : b3);

        // The shifts are done on long, so a leading byte of 0x80 or more cannot turn the result
        // negative.
        return ((long)i0 << 24) + ((long)i1 << 16) + ((long)i2 << 8) + (long)i3;
    }

    /**
     * Reads the NTP time stamp at the given offset in the buffer and returns it
     * as a system time (milliseconds since January 1, 1970).
     */
    private long readTimeStamp(byte[] buffer, int offset) {
        long seconds = read32(buffer, offset);
        long fraction = read32(buffer, offset + 4);
        // The fraction counts units of 1/2^32 second. For example 0x80000000 gives 500 ms.
        return ((seconds - OFFSET_1900_TO_1970) * 1000) + ((fraction * 1000L) / 0x100000000L);
    }

    /**
     * Writes system time (milliseconds since January 1, 1970) as an NTP time
     * stamp at the given offset in the buffer.
     */
    private void writeTimeStamp(byte[] buffer, int offset, long time) {
        long seconds = time / 1000L;
        long milliseconds = time - seconds * 1000L;
        seconds += OFFSET_1900_TO_1970;

        // write seconds in big endian format
        buffer[offset++] = (byte)(seconds >> 24);
        buffer[offset++] = (byte)(seconds >> 16);
        buffer[offset++] = (byte)(seconds >> 8);
        buffer[offset++] = (byte)(seconds >> 0);

        // factor to Field Element Size - largest number plus one
        long fraction = milliseconds * 0x100000000L / 1000L;
        buffer[offset++] = (byte)(fraction >> 24);
        buffer[offset++] = (byte)(fraction >> 16);
        buffer[offset++] = (byte)(fraction >> 8);

        // lowest fraction byte is filled with a random value
        buffer[offset++] = (byte)(Math.random() * 255.0);
    }


}
