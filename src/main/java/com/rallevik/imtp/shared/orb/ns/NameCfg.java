/*
 * Loads a service name table from a text config file into static state and answers lookups by
 * service id or name. initial records the local process name and calls readConfig, which clears
 * the table, resets id numbering to 1000 and walks the file: each '@' line sets the current
 * process, host and port, and each following plain line becomes a service of that process.
 * Lookups, isLocalService and the local ip and port getters all read this shared static state, so
 * initial must run first, and calling it again rebuilds everything from the file.
 */
package com.rallevik.imtp.shared.orb.ns;

import com.rallevik.commons.utility.debug.Debugger;
import com.rallevik.commons.utility.io.FileHelper;
import com.rallevik.commons.utility.lang.ArrayHelper;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Service Name Config Table
 */
public class NameCfg {

    // null service config
    public static final SERVICE_CFG NULL_SERVICE = new SERVICE_CFG("", "Not Found SERVICE", -1, "", -1);


    /**
     * Holds one service's process, name, numeric id, host and port; the fields are set only in the
     * constructor, and the enclosing class reads them directly.
     */
    public static final class SERVICE_CFG {
        private String processName;
        private String serviceName;
        private int serviceId;
        private int servicePort; // service port
        private String serviceIP; // service ip

        public SERVICE_CFG(String processName, String serviceName, int serviceId,
			   String serviceIP, int servicePort) {
            this.processName = processName;
            this.serviceName = serviceName;
            this.serviceId = serviceId;
            this.serviceIP = serviceIP;
            this.servicePort = servicePort;
        }

        public String getProcessName() {
            return processName;
        }

        public String getServiceName() {
            return serviceName;
        }

        public String getServiceIP() {
            return serviceIP;
        }

        public int getServiceId() {
            return serviceId;
        }

        public int getServicePort() {
            return servicePort;
        }

        public String toString(){
            StringBuffer str = new StringBuffer();
            str.append("processName="); str.append(processName); str.append(",");
            str.append("serviceName="); str.append(serviceName); str.append(",");
            str.append("serviceId="); str.append(serviceId); str.append(",");
            str.append("servicePort="); str.append(servicePort); str.append(",");
            str.append("serviceIP="); str.append(serviceIP);
            return str.toString( );
        }
    }

    private NameCfg ( )  {
    }

    /**
     * Maps an Integer service id to its SERVICE_CFG; readConfig fills it and both findServiceCfg
     * overloads read it.
     */
    private static Hashtable m_serviceCfgTable = new Hashtable();
    private static final int SERVICEID_BASE = 1000;
    /**
     * Next id to hand out; readConfig resets it to SERVICEID_BASE, so the first service in the
     * file gets 1000, the second 1001, and so on.
     */
    private static int m_serviceId = SERVICEID_BASE;
    /**
     * Stays -1 until a '@' line names the local process with a positive port.
     */
    private static int m_localServicePort=-1; // Port of Current Service
    private static String m_localServiceIpAddr;
    private static String m_localProcName;
    private static final String CFG_FILE_NAME = "OptORBName.cfg";

    /**
     * cfg file path
     */
    private static String getConfigPath()  {
        // Builds user.dir, resources, config and the file name joined by FileHelper's separator;
        // with user.dir /opt/app and separator / the result is
        // /opt/app/resources/config/OptORBName.cfg.
        StringBuffer configPath = new StringBuffer();
        configPath.append(System.getProperty("user.dir"));
        configPath.append(FileHelper.getPathSeparator());
        configPath.append("resources");
        configPath.append(FileHelper.getPathSeparator());
        configPath.append("config");
        configPath.append(FileHelper.getPathSeparator());
        configPath.append(CFG_FILE_NAME);

        return configPath.toString();
    }

    public static void initial(String localProcName) throws Exception{
        m_localProcName = localProcName;
        readConfig( null );
    }

    public static void initial(String localProcName, String serverIP) throws Exception{
        m_localProcName = localProcName;
        readConfig(serverIP);
    }

    /**
     *	get the configured server ip, that is, the ip of the first '@' entry
     */
    public static String getConfigServerIp( ) throws Exception{
        // Opens the same file as readConfig but stops at the first non-comment line containing
        // '@', returning null if there is none.
        BufferedReader freader = new BufferedReader( new InputStreamReader(  new FileInputStream( getConfigPath( ) ) ) );
        String line = freader.readLine( );
        int servicePort = 0;
        String ipAddr = null;
        String processName = null;
        while( line != null ) {
            line = line.trim( );
            if( line.length( )>0 ) {
                if( line.startsWith("#") )
                    ;
                else {
                    int index = line.indexOf( "@" );
                    if( index >= 0 ) {
                        processName = line.substring( 1, index );
                        String commInfo = line.substring( index+1, line.length( )-1 );
                        int indexPort = commInfo.indexOf( ":" );
                        if( indexPort >= 0 ) {
                            ipAddr = commInfo.substring( 0, indexPort );
                                break;
                        }
                        else {
                            ipAddr = "127.0.0.1";
                            break;
                        }
                    }
                }
            }
            line = freader.readLine( );
        }
        freader.close( );
        return ipAddr;
    }



    /**
     * read the cfg file: a line with an @ mark gives the process ip and port,
     * the following lines are the service names of that process
     */
    private static void readConfig(String serverIP) throws Exception {
        // Clearing the table and resetting the counter first makes a repeated initial call rebuild
        // ids from 1000 instead of appending to the old table.
        m_serviceCfgTable.clear( );
        m_serviceId = SERVICEID_BASE;
        BufferedReader freader = new BufferedReader( new InputStreamReader( new FileInputStream( getConfigPath( ) ) ) );
        String line = freader.readLine( );
        int servicePort = 0;
        String ipAddr = null;
        String processName = null;
        while( line != null ) {
            line = line.trim( );
            if( line.length( )>0 && !line.startsWith("#") ) {
                int index = line.indexOf( "@" );
                if( index >= 0 ) {
                    processName = line.substring( 1, index );
                    String commInfo = line.substring( index+1, line.length( )-1 );
                    int indexPort = commInfo.indexOf( ":" );
                    if( indexPort >= 0 ) {
                        // A non-empty serverIP replaces the host from the file for every process,
                        // while the port still comes from the file.
                        if(serverIP!=null && !"".equals(serverIP))
                            ipAddr = serverIP;
                        else
                            ipAddr = commInfo.substring( 0, indexPort );
                        servicePort = Integer.parseInt( commInfo.substring( indexPort+1 ) );
                    }
                    else {
                        if(serverIP!=null && !"".equals(serverIP))
                            ipAddr = serverIP;
                        else{
                            ipAddr = "localhost";
                        }
                        // Without a colon the whole comm info must be the port, e.g. Xproc@9000Y
                        // gives localhost port 9000; a non-numeric port makes parseInt throw
                        // NumberFormatException, which ends loading and propagates out of initial.
                        servicePort = Integer.parseInt( commInfo );
                    }
                    // Records the local process's host and port; a later matching '@' line
                    // overwrites an earlier one, and a port of 0 or less is ignored.
                    if( processName.equals( m_localProcName ) && servicePort > 0 ) {
                        m_localServiceIpAddr = ipAddr;
                        m_localServicePort = servicePort;
                    }
                    Debugger.getLogger( ).logDebug( "NameCfg::readCfg: @Local Service Process[name="+processName+", ip="+ipAddr+", port="+servicePort+"]" );
                }
                else {
                    // Service names are unique: a name already in the table keeps its first
                    // process and id, and later duplicates are dropped without using up an id.
                    if( findServiceCfg( line ) == null ) {
                        // Takes the process, host and port of the most recent '@' line; a service
                        // line before any '@' line gets a null process and host and port 0.
                        SERVICE_CFG serviceCfg = new SERVICE_CFG( processName, line, m_serviceId++,ipAddr,servicePort);
                        m_serviceCfgTable.put( new Integer( serviceCfg.serviceId ), serviceCfg );
                        Debugger.getLogger( ).logDebug( "NameCfg::readCfg: "+serviceCfg.getServiceName( )+"[port="+servicePort+", serviceId="+serviceCfg.serviceId+"]" );
                    }
                }
            }
            line = freader.readLine( );
        }
        freader.close( );
    }


    public static SERVICE_CFG findServiceCfg(String serviceName) {
        SERVICE_CFG finded = null;
        // Scans every entry linearly; if several entries share a name the last in array order
        // wins, and no match returns null rather than NULL_SERVICE. A null name throws
        // NullPointerException once the table is non-empty.
        SERVICE_CFG[] serviceCfgArray = (SERVICE_CFG[])ArrayHelper.hashtableToArray(m_serviceCfgTable);
        if( serviceCfgArray != null ) {
            for( int i = 0; i < serviceCfgArray.length; i++ )
                if( serviceName.equals(serviceCfgArray[i].serviceName) )
                    finded = serviceCfgArray[i];
        }
        return finded;
    }


    public static SERVICE_CFG findServiceCfg(int serviceId)
    {
        // An unknown id returns NULL_SERVICE instead of null, so callers can read its fields
        // without a null check.
        Object cfg = m_serviceCfgTable.get( new Integer( serviceId ) );
        return cfg == null ? NULL_SERVICE : (SERVICE_CFG)cfg;
    }

    public static boolean isLocalService( int serviceId ) {
        boolean isLocalService = false;
        SERVICE_CFG serviceCfg = findServiceCfg( serviceId );
        // Locality is decided by port alone. An unknown id yields NULL_SERVICE with port -1, which
        // equals the local port while no local process has been matched, so the result is then
        // true.
        if(  serviceCfg.servicePort == m_localServicePort )
            isLocalService = true;
        return isLocalService;

    }

    public static int getLocalServicePort( ) {
        return m_localServicePort;
    }

    public static String getLocalServiceIpAddr( ) {
        return m_localServiceIpAddr;
    }

    public static String printDetail( ) {
        // Hashtable iteration order is unspecified, so entries need not appear in id order.
        Collection coll = m_serviceCfgTable.values( );
        Iterator it = coll.iterator( );
        StringBuffer str = new StringBuffer( "======== Detail of NameConfig ==========\n" );
        while( it.hasNext( ) ) {
            SERVICE_CFG cfg = ( SERVICE_CFG ) it.next( );
            str.append( cfg.toString( ) );
            str.append( "\n" );
        }
        return str.toString( );
    }

    public static void main( String[] arg ) {
        try {
            // Loads the table for a sample process name and prints it, which needs the config file
            // under the working directory.
            NameCfg.initial( "Kyusersrv.exe" );
            System.out.println( NameCfg.printDetail( ) );
        }
        catch( Exception ex ) {
            ex.printStackTrace( );
        }
    }

}
