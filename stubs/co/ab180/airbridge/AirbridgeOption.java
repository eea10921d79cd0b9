// Stand-in for the attribution service's SDK options (not served here): it holds the app name and
// token that AirbridgeOptionBuilder was given.
package co.ab180.airbridge;

public final class AirbridgeOption {
    final String name;
    final String token;

    AirbridgeOption(String name, String token) {
        this.name = name;
        this.token = token;
    }
}
