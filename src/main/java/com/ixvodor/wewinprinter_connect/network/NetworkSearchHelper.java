/*
 * Discovers devices on the local network by UDP broadcast. search checks its input and starts a
 * worker thread. The worker binds a socket on the local IP, broadcasts a request to port 59999,
 * then collects replies for up to 15 seconds and turns each reply into a NetworkResult. The caller
 * and the worker share two flags: stopSearch raises a stop request that the worker polls, and the
 * worker clears both flags when it finishes. Callbacks are posted to the main thread through a
 * Handler, and a timeout or cancel during receiving ends with onSearchNetworkOver.
 */
package com.ixvodor.wewinprinter_connect.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixvodor.wewinprinter_utils.ixvodorPrinterNetWorkUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NetworkSearchHelper {

    public interface SearchNetworkListener {
        void onSearchNetworkSuccess(List<NetworkResult> searchResults);
        void onSearchNetworkFailed(ErrorType errorType);
        void onSearchNetworkOver(List<NetworkResult> searchResults);
    }

    public enum ErrorType {
        SEARCH_NETWORK_TIMEOUT, // 搜索超时
        SEARCH_NETWORK_CANCEL,  // 搜索取消
        NO_IP_ADDRESS,          // 无法获取当前IP地址
        NO_CONTEXT,             // 没有传递上下文参数
        SEND_BROADCAST_ERROR    // 发送广播异常
    }

    /**
     * Time limit for the whole bind-and-send phase, measured from thread start; the receive phase
     * has its own separate 15-second limit.
     */
    private final int NETWORK_SEARCH_TIMEOUT = 15; // 搜索超时时间（秒）
    /**
     * First local port tried; each bind that fails moves one port higher.
     */
    private short NETWORK_LOCAL_PORT = 10000;      //本地分配网络端口
    private String NETWORK_BROADCAST_ADDRESS = "255.255.255.255";// 广播地址
    private int NETWORK_BROADCAST_PORT = 59999;    //广播端口号

    /**
     * True means idle. The worker sets it false when it starts, and setStopSearch sets it back to
     * true.
     */
    private boolean mIsNetworkScanCompleted = true;   //搜索是否完成标识
    private boolean mIsStoppingSearch = false;

    public boolean isScanning() { return !mIsNetworkScanCompleted; }

    /**
     * Bound to the main looper, so posted callbacks run on the UI thread.
     */
    private Handler mHandler;
    private SearchNetworkListener mSearchNetworkListener;

    public NetworkSearchHelper() {
        this.mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 停止搜索
     */
    public synchronized void stopSearch() {
        // Only raises a flag. The worker notices it within about a second, because its receive
        // times out every 1000 ms, and then reports SEARCH_NETWORK_CANCEL.
        mIsStoppingSearch = true;
    }

    /**
     * 启动搜索
     *
     * @param context      上下文
     * @param listener     搜索状态监听器
     */
    public synchronized void search(Context context,
                                    SearchNetworkListener listener) {

        // Stored before any check. A call made while a search is running therefore replaces the
        // listener that the running search reports to, since each callback reads this field when
        // it runs.
        this.mSearchNetworkListener = listener;

        // 输入上下文是否为空
        if (context == null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mSearchNetworkListener != null) {
                        mSearchNetworkListener.onSearchNetworkFailed(ErrorType.NO_CONTEXT);
                    }
                }
            });

            return;
        }

        //判断当前是否是搜索状态
        if (isScanning()) { return; }

        // A null address ends the request with NO_IP_ADDRESS. Otherwise the address is used both
        // to bind the socket and as the reply address inside the request.
        String ip = ixvodorPrinterNetWorkUtil.getIPAddress(context);

        //无法获取到当前IP地址，无法进行网络搜索
        if (ip == null){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mSearchNetworkListener != null) {
                        mSearchNetworkListener.onSearchNetworkFailed(ErrorType.NO_IP_ADDRESS);
                    }
                }
            });
            return;
        }

        //开启创建接收线程
        initReceiveServer(ip);
    }

    private boolean isRequestStopSearch() {
        return mIsStoppingSearch;
    }

    /**
     * 设置停止标识位状态
     */
    private void setStopSearch() {
        // Resets both flags so that isScanning reports false and a new search can start.
        mIsNetworkScanCompleted = true;
        mIsStoppingSearch = false;
    }

    /**
     * 启动并创建接收线程
     */
    private void initReceiveServer(final String localIp) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                System.out.println("网络启动搜索");
                mIsNetworkScanCompleted = false;
                // Clears any stop request made before this thread began, so only stopSearch calls
                // after this point cancel the run.
                mIsStoppingSearch = false;
                long startTime = new Date().getTime();
                DatagramSocket socket = null;    //udp套接字连接(最后关闭)
                DatagramPacket packet;
                byte[] sendBuffer;
                byte[] receiveBuffer = new byte[1024];
                int port = NETWORK_LOCAL_PORT;

                // Each pass binds a socket and sends once. Only a SocketException loops back;
                // every other path returns. Reaching the code after this loop therefore means a
                // stop was requested before a broadcast went out.
                while (!isRequestStopSearch()) {

                    // 超过超时时间
                    if (new Date().getTime() - startTime > NETWORK_SEARCH_TIMEOUT * 1000) {
                        // Reached when binding has kept failing for 15 seconds since the thread
                        // started.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mSearchNetworkListener != null) {
                                    mSearchNetworkListener.onSearchNetworkFailed(ErrorType.SEARCH_NETWORK_TIMEOUT);
                                }
                            }
                        });

                        setStopSearch();
                        return;
                    }

                    try {
                        // Binding to the given local IP fixes which interface the broadcast leaves
                        // from. A port already in use throws SocketException, and the next port is
                        // tried.
                        socket = new DatagramSocket(new InetSocketAddress(localIp, port));
                        // The one-second receive timeout lets the receive loop wake up regularly
                        // to check the stop flag and its time limit.
                        socket.setSoTimeout(1000);

                        NetworkRequestData requestData = new NetworkRequestData();
                        requestData.setIp(localIp);
                        requestData.setPort((short) port);
                        sendBuffer = requestData.toArrayByte();
                        InetAddress address = InetAddress.getByName(NETWORK_BROADCAST_ADDRESS);
                        packet = new DatagramPacket(sendBuffer, sendBuffer.length, address, NETWORK_BROADCAST_PORT);
                        socket.send(packet);
                    } catch (SocketException e) {
                        e.printStackTrace();
                        if (socket != null) {
                            socket.close();
                        }
                        port ++;
                        // The cast keeps the port in 16-bit range. With a 50 ms pause per retry
                        // and a 15-second limit, the port rises at most about 300 above 10000.
                        port = (short) port;
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                        continue;
                    } catch (Exception e) {
                        if (socket != null) {
                            socket.close();
                        }
                        // Unlike the other callbacks, this one runs directly on the worker thread
                        // rather than being posted to the Handler.
                        if (mSearchNetworkListener != null) {
                            mSearchNetworkListener.onSearchNetworkFailed(ErrorType.SEND_BROADCAST_ERROR);
                        }
                        setStopSearch();
                        return;
                    }

                    // Each success callback gets a copy of the results so far; this list keeps
                    // growing on the search thread and goes whole to onSearchNetworkOver.
                    final List<NetworkResult> mSearchResultList = new ArrayList<>();

                    // 接受数据缓冲区
                    packet = new DatagramPacket(receiveBuffer, receiveBuffer.length);
                    // 接收超时时间
                    long receiveTime = new Date().getTime();

                    // 进入接收循环
                    while (true) {
                        // 是否停止搜索
                        if (isRequestStopSearch()) {
                            // After reporting the cancel, the loop breaks, and onSearchNetworkOver
                            // still follows with whatever was found so far.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mSearchNetworkListener != null) {
                                        mSearchNetworkListener.onSearchNetworkFailed(ErrorType.SEARCH_NETWORK_CANCEL);
                                    }
                                }
                            });

                            break;
                        }

                        // 接收超时
                        if (new Date().getTime() - receiveTime > 15 * 1000) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // A timeout counts as a failure only when no device answered;
                                    // either way, onSearchNetworkOver follows.
                                    if (mSearchNetworkListener != null && (mSearchResultList.size() <= 0)) {
                                        mSearchNetworkListener.onSearchNetworkFailed(ErrorType.SEARCH_NETWORK_TIMEOUT);
                                    }
                                }
                            });

                            break;
                        }

                        try {
                            try {
                                // Blocks for up to one second; a timeout simply re-enters the loop
                                // to recheck the stop flag and the time limit.
                                socket.receive(packet);  //接收数据
                            } catch (SocketTimeoutException e) {
                                e.printStackTrace();
                                continue;
                            }
                            //取出接收到的数据
                            byte[] data = packet.getData();
                            //把数据结构转换成对象
                            NetworkResponseData responseData = NetworkResponseData.toStruct(data);

                            // getData returns the whole 1024-byte buffer, so toStruct always has
                            // at least 121 bytes to read; bytes past a short reply keep whatever
                            // earlier replies left there. The device's reported IP, port and
                            // serial number fill the result.
                            NetworkResult result = new NetworkResult();
                            result.setAddress(responseData.getIp());
                            result.setPort(responseData.getPort());
                            result.setDeviceName(responseData.getSn());

                            // Every reply is appended, so a device that answers twice appears
                            // twice in the list.
                            mSearchResultList.add(result);
                            final List<NetworkResult> resultSnapshot = new ArrayList<>(mSearchResultList);

                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mSearchNetworkListener != null) {
                                        mSearchNetworkListener.onSearchNetworkSuccess(resultSnapshot);
                                    }
                                }
                            });

                            Thread.sleep(50);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    socket.close();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mSearchNetworkListener != null) {
                                mSearchNetworkListener.onSearchNetworkOver(mSearchResultList);
                            }
                        }
                    });
                    // Resets the flags and then returns, so the outer loop never broadcasts again
                    // after a receive phase.
                    setStopSearch();
                    System.out.println("网络搜索结束");
                    return;
                }

                // Reached only when stopSearch was called before a broadcast could be sent.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mSearchNetworkListener != null) {
                            mSearchNetworkListener.onSearchNetworkFailed(ErrorType.SEARCH_NETWORK_CANCEL);
                        }
                    }
                });

                setStopSearch();
            }
        }).start();
    }
}
