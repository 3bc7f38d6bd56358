package com.pelmezo.myktv.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

/**
 * Listens on the multicast group and passes each packet's text to RecMsgHandler under "RecMsg".
 * Set the handler before DoStart.
 */
public class UdpReceiver implements Runnable {
	private static final String BROADCAST_IP = "239.0.0.0"; // 广播IP 
	public static final int BROADCAST_PORT = 12003; // 广播端口 
	private static final int DATA_LEN = 4096; // 收的包长度
	// 创建于指定端口 
	private MulticastSocket socket = null;
	private InetAddress broadcastAddress = null;
	byte[] inBuff = new byte[DATA_LEN];
	// 建立数据包 
	private DatagramPacket inPacket = new DatagramPacket(inBuff, inBuff.length);
	public Handler RecMsgHandler;
	
	public Boolean IsActived=false;

	/**
	 * A failure closes the socket and reaches DoStart, which then starts no thread and leaves
	 * IsActived false.
	 */
	private void DoInit() throws Exception {
		try {
			socket = new MulticastSocket(BROADCAST_PORT);
			broadcastAddress = InetAddress.getByName(BROADCAST_IP);
			socket.joinGroup(broadcastAddress);
			// 启用本地回环
			socket.setLoopbackMode(false);
		} catch (Exception e) {
			if (socket != null) {
				socket.close();
			}
			socket = null;
			throw e;
		}
	}

	public void DoStart() {
		if(IsActived==false)
		{
			try{
				DoInit();
				IsActived=true;
				new Thread(this).start();
			}
			catch (Exception e) {
			}
		}
	}

	public void DoStop() {
		if(IsActived==true)
		{
			try{				
				// The flag is cleared before closing. A receive blocked in run fails on the closed
				// socket and leaves the loop.
				IsActived=false;
				socket.close();
				socket=null;
			}
			catch (Exception e) {
			}
		}
	}

	public void run() {
		while (IsActived == true) {
			try {
				// A fresh buffer per packet. Packets over 4096 bytes are cut to that length.
				inBuff = new byte[DATA_LEN];
				inPacket = new DatagramPacket(inBuff, inBuff.length);

				socket.receive(inPacket);
				String ARecTxt = new String(inBuff, 0, inPacket.getLength());
				try {
					DoOnReceiveMsg(ARecTxt);
				} catch (Exception er) {
					String Err = er.getMessage();
					Err.length();
				}
			} catch (Exception e) {
				break;
			}
		}
		// Restarted with a new socket and thread only while still meant to run (a receive
		// error); after DoStop the loop just ends.
		if (IsActived) {
			DoStop();
			DoStart();
		}
		return;
	}

	public void DoOnReceiveMsg(String ARecMsg){
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("RecMsg", ARecMsg);
		msg.setData(bundle);

		System.out.println("接受socket-"+ARecMsg);
		// Sent from the receiver thread. The handler runs the message on its own looper.
		RecMsgHandler.sendMessage(msg);
	}

}
