/*
 * Three fixed server entries. The constructor copies each entry's scene host and port into its
 * socket host and ports.
 */
package com.dorvinia.lizhifm;

/**
 * Where the app's server is: scenes go to http://host:port, and socketHost/socketPorts name the
 * same server for socket clients. A debug build may point STAGING at a saved "host:port".
 */
public final class ServerEnvironment {
  public static final ServerEnvironment PRODUCTION = new ServerEnvironment("api.lizhi.example", 80);
  public static final ServerEnvironment STAGING = new ServerEnvironment("staging.lizhi.example", 80);
  public static final ServerEnvironment TESTING = new ServerEnvironment("testing.lizhi.example", 80);

  public String host;
  public int port;
  public String socketHost;
  public int[] socketPorts;

  /**
   * PRODUCTION ends with socketHost equal to its host and socketPorts holding just 80; all four
   * fields stay public and writable.
   */
  ServerEnvironment(String host, int port) {
    this.host = host;
    this.port = port;
    this.socketHost = host;
    this.socketPorts = new int[] { port };
  }
}
