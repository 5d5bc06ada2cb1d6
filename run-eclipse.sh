#!/usr/bin/env bash
# Starts the Eclipse IDE workbench with this plug-in (target/classes, built by mvn first) in it.
# Lays out an install folder from Debian's Eclipse 4.26 bundles and a few Maven Central bundles.
# ECLIPSE_INSTALL and ECLIPSE_WORKSPACE choose the folders (default target/eclipse, target/workspace).
set -eu
cd "$(dirname "$0")"
install=$(realpath -m "${ECLIPSE_INSTALL:-target/eclipse}")
workspace=$(realpath -m "${ECLIPSE_WORKSPACE:-target/workspace}")
mkdir -p "$install/plugins" "$install/configuration" "$install/central"
ln -sf /usr/share/java/eclipse-osgi.jar "$install/plugins/org.eclipse.osgi_3.18.200.jar"
ln -sf /usr/share/java/equinox-launcher.jar "$install/plugins/org.eclipse.equinox.launcher_1.6.400.jar"
for a in org.eclipse.platform:org.eclipse.swt:3.122.0 org.eclipse.platform:org.eclipse.swt.gtk.linux.$(uname -m):3.122.0 \
	org.apache.felix:org.apache.felix.scr:2.2.4 org.osgi:org.osgi.service.component:1.5.0 org.osgi:org.osgi.util.promise:1.2.0 \
	org.osgi:org.osgi.util.function:1.2.0 org.osgi:org.osgi.service.event:1.4.1 org.osgi:org.osgi.service.prefs:1.1.2 \
	org.osgi:org.osgi.service.cm:1.6.1 org.osgi:org.osgi.service.device:1.1.1 org.osgi:org.osgi.service.metatype:1.4.1 \
	org.osgi:org.osgi.service.useradmin:1.1.1 org.osgi:org.osgi.service.wireadmin:1.0.2 org.osgi:org.osgi.service.provisioning:1.2.0 \
	org.osgi:org.osgi.service.upnp:1.2.1 javax.servlet:javax.servlet-api:3.1.0 org.bouncycastle:bcprov-jdk18on:1.72 \
	org.bouncycastle:bcpg-jdk18on:1.72 org.bouncycastle:bcutil-jdk18on:1.72; do
	IFS=: read -r g n v <<< "$a"
	[ -f "$install/central/$n-$v.jar" ] || mvn -B -q org.apache.maven.plugins:maven-dependency-plugin:3.11.0:copy -Dartifact="$a" -DoutputDirectory="$install/central"
done
bundles=
for j in /usr/lib/eclipse/plugins/*.jar "$install"/central/*.jar /usr/share/java/{batik-css,batik-util,batik-i18n,batik-constants,\
batik-shared-resources,batik-gui-util,batik-awt-util,batik-dom,batik-xml,batik-parser,batik-ext,xmlgraphics-commons,\
xml-apis-ext,icu4j,jna,jna-platform,atinject-jsr330-api,geronimo-annotation-1.3-spec,xz,commons-jxpath}.jar; do
	case ${j##*/} in
	org.eclipse.equinox.console_* | org.eclipse.osgi_* | org.eclipse.equinox.launcher_*) continue ;;
	org.eclipse.core.runtime_*) start=@start ;;
	org.apache.felix.scr-* | org.eclipse.equinox.common_* | org.eclipse.equinox.event_*) start=@2:start ;;
	*) start= ;;
	esac
	bundles+="reference:file:$j$start,"
done
cat > "$install/configuration/config.ini" <<INI
osgi.bundles=${bundles}reference:file:$PWD/target/classes/
osgi.bundles.defaultStartLevel=4
eclipse.application=org.eclipse.ui.ide.workbench
INI
exec java -jar "$install/plugins/org.eclipse.equinox.launcher_1.6.400.jar" -install "$install" \
	-configuration "$install/configuration" -data "$workspace" -consoleLog "$@"
