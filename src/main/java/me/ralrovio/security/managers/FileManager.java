/*
 * Loads three YAML files from the plugin's data folder (configuration, language and permissions)
 * and answers lookups against them. Field initializers read each file from disk first. The
 * constructor then copies any missing file out of the plugin jar and attaches the jar's copy of
 * each file as defaults, so a key absent on disk falls back to the bundled value. Language and
 * permission lookups prefix the given path with their root section, while configuration lookups
 * use the path as given.
 */
package me.ralrovio.security.managers;

import java.io.File;
import java.io.InputStreamReader;
import java.util.List;

import me.ralrovio.security.Main;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class FileManager {

    private File configurationFile = new File(Main.pl.getDataFolder(), "configuration.yml");
    /**
     * This runs before the constructor, so on a first start the file does not exist yet and this
     * configuration stays empty until reload supplies defaults.
     */
    private FileConfiguration configuration = YamlConfiguration.loadConfiguration(configurationFile);

    private File languageFile = new File(Main.pl.getDataFolder(), "language.yml");
    private FileConfiguration language = YamlConfiguration.loadConfiguration(languageFile);

    private File permissionsFile = new File(Main.pl.getDataFolder(), "permissions.yml");
    private FileConfiguration permissions = YamlConfiguration.loadConfiguration(permissionsFile);

    public FileManager() {
        saveDefault();
        reload();
    }

    /**
     * Any failure, such as a resource missing from the jar, is caught and printed, and the files
     * after the failing one get no defaults.
     */
    public void reload() {
        try {
            configuration
                    .setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(Main.pl.getResource("configuration.yml"))));
            language
                    .setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(Main.pl.getResource("language.yml"))));
            permissions
                    .setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(Main.pl.getResource("permissions.yml"))));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveDefault() {
        configuration.options().copyDefaults(true);
        language.options().copyDefaults(true);
        permissions.options().copyDefaults(true);
        // With replace set to false, saveResource leaves an existing file alone, and this check
        // skips the call entirely when the file is present.
        if (!configurationFile.exists()) {
            Main.pl.saveResource("configuration.yml", false);
        }
        if (!languageFile.exists()) {
            Main.pl.saveResource("language.yml", false);
        }
        if (!permissionsFile.exists()) {
            Main.pl.saveResource("permissions.yml", false);
        }
    }

    public String getConfigurationString(String path) {
        return configuration.getString(path);
    }

    public List<String> getConfigurationStringList(String path) {
        return configuration.getStringList(path);
    }

    public Boolean getConfigurationBoolean(String path) {
        return configuration.getBoolean(path);
    }

    public String getLanguage(String path, boolean colour) {
        if (colour) {
            // For example, "&aWelcome" becomes the section-sign colour code followed by "Welcome".
            return ChatColor.translateAlternateColorCodes('&', language.getString("language." + path));
        }
        return language.getString("language." + path);
    }

    public List<String> getLanguageStringList(String path) {
        return language.getStringList("language." + path);
    }

    public String getPermission(String path) {
        return permissions.getString("permissions." + path);
    }

}
