// Android build steps that Maven has no plugin for. Run by gmavenplus in the 'initialize'
// phase (pom.xml), after Maven has resolved every dependency, AARs included:
//  1. unpack each AAR to target/aars/<groupId>_<artifactId>/
//  2. swap the AAR artifact's file for its classes.jar (and add its libs/*.jar) so that Maven
//     puts it on the compile and test class paths like any jar
//  3. copy each AAR's res/ to target/aar-res/, rewriting what Debian's aapt (v1) can't read
//  4. run aapt over src/main/res + every AAR res/ with the app manifest (plus the activities
//     of test AARs): target/app.ap_ (the resource APK for Robolectric) and R.java for every
//     library package (never the app's own R, which is hand-written and committed: its ids
//     are pinned by src/main/res/values/public.xml)
//  5. check that aapt gave the app's resources exactly the ids of the committed R.java
//  6. write com/android/tools/test_config.properties, which Robolectric reads from the test
//     class path to find the manifest, the resource APK and the assets
import groovy.xml.XmlSlurper
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile

File base = project.basedir
File target = new File(project.build.directory)
String appPackage = 'de.evladex.rssreader'
File manifest = new File(base, 'src/main/AndroidManifest.xml')
File appRes = new File(base, 'src/main/res')
File appAssets = new File(base, 'src/main/assets')
File committedR = new File(base, "src/main/java/${appPackage.replace('.', '/')}/R.java")
File frameworkRes = new File(project.properties['android.framework.res'] ?: '/usr/share/android-framework-res/framework-res.apk')
String aapt = project.properties['aapt.executable'] ?: 'aapt'
File genMain = new File(target, 'generated-sources/aapt')
File genTest = new File(target, 'generated-test-sources/aapt')
File genTestRes = new File(target, 'generated-test-resources/robolectric')
File resApk = new File(target, 'app.ap_')

def fail = { String msg -> throw new org.apache.maven.plugin.MojoExecutionException(msg) }
if (!frameworkRes.file) fail("No ${frameworkRes}: apt-get install aapt android-framework-res")

def unzip = { File zip, File dest ->
    new ZipFile(zip).withCloseable { zf ->
        zf.entries().each { e ->
            File out = new File(dest, e.name)
            if (!out.canonicalPath.startsWith(dest.canonicalPath)) fail("bad entry ${e.name} in ${zip}")
            if (e.directory) { out.mkdirs() } else {
                out.parentFile.mkdirs()
                zf.getInputStream(e).withCloseable { i -> out.withOutputStream { o -> o << i } }
            }
        }
    }
}

// ---- 1 + 2: AARs onto the class path -------------------------------------------------------
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
jarHandler.extension = 'jar'
jarHandler.language = 'java'

def libs = []          // [name, pkg, res, test]
def extraJars = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    File dir = new File(target, "aars/${a.groupId}_${a.artifactId}")
    File stamp = new File(dir, '.unpacked-from')
    if (!stamp.file || stamp.text != a.file.absolutePath) {
        dir.deleteDir(); dir.mkdirs()
        unzip(a.file, dir)
        stamp.text = a.file.absolutePath
    }
    String pkg = new XmlSlurper().parse(new File(dir, 'AndroidManifest.xml')).@package.text()
    boolean test = a.scope == 'test'
    File classes = new File(dir, 'classes.jar')
    if (classes.file) {
        a.file = classes
        a.artifactHandler = jarHandler
    }
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.each { j ->
        def x = new DefaultArtifact(a.groupId, "${a.artifactId}-libs-${j.name - '.jar'}", a.version, a.scope, 'jar', null, jarHandler)
        x.file = j
        extraJars << x
    }
    File res = new File(dir, 'res')
    if (res.directory && res.list().length > 0) libs << [name: dir.name, pkg: pkg, res: res, test: test]
}
if (extraJars) {
    def all = new LinkedHashSet(project.artifacts)
    all.addAll(extraJars)
    project.resolvedArtifacts = all
}

// ---- 3: AAR res/ in a form aapt v1 reads ---------------------------------------------------
// public framework attrs known to the framework-res.apk we link against (API 29)
def frameworkAttrs = [] as Set
def dump = [aapt, 'dump', 'resources', frameworkRes.path].execute()
dump.inputStream.eachLine { l ->
    def m = l =~ /spec resource 0x0101\p{XDigit}{4} android:attr\/(\S+):/
    if (m.find()) frameworkAttrs << m.group(1)
}
dump.waitFor()
if (frameworkAttrs.size() < 1000) fail("could not read the attrs of ${frameworkRes}")

def changes = []
def definedStandIns = [] as Set
def normalise = { File src, File dest, String libName ->
    src.eachFileRecurse { f ->
        if (!f.file) return
        File out = new File(dest, src.toPath().relativize(f.toPath()).toString())
        out.parentFile.mkdirs()
        if (f.parentFile.name.startsWith('values') && f.name.endsWith('.xml')) {
            String t = f.getText('UTF-8')
            // aapt2 shorthand <id name="x"/>
            t = t.replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
            // framework attrs newer than API 29 in <declare-styleable>: a stand-in app attr named
            // android_X keeps the R.styleable field name (Styleable_android_X) the library uses
            t = t.replaceAll(/<attr\s+name="android:([A-Za-z0-9_]+)"\s*\/>/) { all, n ->
                if (n in frameworkAttrs) return all
                changes << "${libName}/${f.parentFile.name}/${f.name}: android:${n} -> stand-in attr android_${n}"
                definedStandIns.add(n) ? "<attr name=\"android_${n}\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>" : "<attr name=\"android_${n}\"/>"
            }
            // style items setting such attrs: dropped
            t = t.replaceAll(/(?s)\s*<item\s+name="android:([A-Za-z0-9_]+)"[^>]*>.*?<\/item>/) { all, n ->
                if (n in frameworkAttrs) return all
                changes << "${libName}/${f.parentFile.name}/${f.name}: dropped style item android:${n}"
                ''
            }
            out.setText(t, 'UTF-8')
        } else {
            out.bytes = f.bytes
        }
    }
}
def resDirs = []
libs.each { lib ->
    File dest = new File(target, "aar-res/${lib.name}")
    dest.deleteDir()
    normalise(lib.res, dest, lib.name)
    resDirs << dest
}
changes.each { log.info("aapt compat: ${it}") }

// ---- 4: aapt ------------------------------------------------------------------------------
// There is no manifest merger. The manifest that aapt compiles into the resource APK (and so
// the one Robolectric's package manager sees) is the app manifest plus the <activity>
// entries of test-scoped AARs (ui-test-manifest declares androidx.activity.ComponentActivity,
// which createComposeRule() launches).
String testManifestText = manifest.getText('UTF-8')
def testActivities = project.artifacts.findAll { it.scope == 'test' && new File(target, "aars/${it.groupId}_${it.artifactId}/AndroidManifest.xml").file }
        .collectMany { a -> (new File(target, "aars/${a.groupId}_${a.artifactId}/AndroidManifest.xml").getText('UTF-8') =~ /(?s)<activity\b[^>]*?(?:\/>|>.*?<\/activity>)/).collect { it } }
testManifestText = testManifestText.replace('</application>', testActivities.collect { "    ${it}\n" }.join('') + '    </application>')
File testManifest = new File(target, 'test-manifest/AndroidManifest.xml')
testManifest.parentFile.mkdirs()
testManifest.setText(testManifestText, 'UTF-8')

File rOut = new File(target, 'aapt-r')
[rOut, genMain, genTest].each { it.deleteDir(); it.mkdirs() }
def libPackages = libs*.pkg.unique().findAll { it != appPackage }
if (libPackages.size() < 2) fail("expected AARs with resources, found ${libPackages}")
def cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay',
           '-M', testManifest.path, '-I', frameworkRes.path, '-F', resApk.path,
           '-J', rOut.path,
           // R.java only for the library packages; the app's R is the committed one
           '--custom-package', libPackages[0], '--extra-packages', libPackages.drop(1).join(':'),
           '-S', appRes.path] + resDirs.collectMany { ['-S', it.path] }
if (appAssets.directory) cmd += ['-A', appAssets.path]
def p = cmd.execute()
def errText = new StringBuilder()
p.consumeProcessErrorStream(errText)
p.inputStream.eachLine { log.debug(it) }
if (p.waitFor() != 0) fail("aapt failed:\n${errText}\ncommand: ${cmd.join(' ')}")
if (errText.toString().trim()) log.warn("aapt: ${errText}")
if (new File(rOut, appPackage.replace('.', '/')).exists()) fail('aapt generated the app R; it must not')

// library R classes: main ones with the main sources, test-only ones with the test sources
def mainPkgs = libs.findAll { !it.test }*.pkg as Set
libPackages.each { pkg ->
    String rel = pkg.replace('.', '/') + '/R.java'
    File dest = new File(pkg in mainPkgs ? genMain : genTest, rel)
    dest.parentFile.mkdirs()
    new File(rOut, rel).renameTo(dest)
}
project.addCompileSourceRoot(genMain.path)
project.addTestCompileSourceRoot(genTest.path)

// ---- 5: do aapt's ids for the app's resources match the committed R.java? -----------------
def committed = [:]   // 'type/name' -> id
String type = null
committedR.eachLine { l ->
    def c = l =~ /class\s+(\w+)\s*\{/
    if (c.find()) type = c.group(1)
    def f = l =~ /int\s+(\w+)\s*=\s*(0x\p{XDigit}+|\d+)\s*;/
    if (f.find() && type != 'styleable') committed["${type}/${f.group(1)}".toString()] = Long.decode(f.group(2))
}
def table = [:]       // 'type/name' -> [id, public]
def d2 = [aapt, 'dump', 'resources', resApk.path].execute()
d2.inputStream.eachLine { l ->
    def m = l =~ /spec resource (0x\p{XDigit}{8}) ${java.util.regex.Pattern.quote(appPackage)}:(\w+)\/(\S+): flags=(0x\p{XDigit}+)/
    if (m.find()) table["${m.group(2)}/${m.group(3).replace('.', '_')}".toString()] = [Long.decode(m.group(1)), (Long.decode(m.group(4)) & 0x40000000L) != 0]
}
d2.waitFor()
// every resource under src/main/res (by file name and by values entry)
def appResources = [] as Set
def valueTypes = [string: 'string', plurals: 'plurals', style: 'style', color: 'color', dimen: 'dimen',
                  bool: 'bool', integer: 'integer', 'string-array': 'array', 'integer-array': 'array',
                  array: 'array', attr: 'attr', fraction: 'fraction', drawable: 'drawable']
appRes.eachDir { d ->
    String t = d.name.split('-')[0]
    d.eachFile { f ->
        if (t == 'values') {
            new XmlSlurper().parse(f).children().each { e ->
                String n = e.@name.text().replace('.', '_')
                if (e.name() == 'item') appResources << "${e.@type.text()}/${n}".toString()
                else if (valueTypes[e.name()]) appResources << "${valueTypes[e.name()]}/${n}".toString()
                if (e.name() == 'declare-styleable') e.attr.each { a -> if (!a.@name.text().startsWith('android:')) appResources << "attr/${a.@name.text()}".toString() }
            }
        } else {
            appResources << "${t}/${f.name.replaceAll(/\..*$/, '').replace('.', '_')}".toString()
        }
    }
}
def problems = []
committed.each { k, id ->
    def e = table[k]
    if (!e) problems << "R.${k.replace('/', '.')} is not in the resource table"
    else if (e[0] != id) problems << String.format('R.%s is 0x%08x in R.java but 0x%08x in the resource table (pin it in res/values/public.xml)', k.replace('/', '.'), id, e[0])
    else if (!e[1]) problems << "R.${k.replace('/', '.')} is not pinned in res/values/public.xml"
}
appResources.each { k -> if (!committed.containsKey(k)) problems << "res has ${k}, but R.java has no R.${k.replace('/', '.')}" }
if (problems) fail('Resource ids out of step with the committed R.java:\n  ' + problems.join('\n  '))
log.info("aapt: ${committed.size()} app resource ids match R.java; ${libPackages.size()} library R classes; ${resApk}")

// ---- 6: Robolectric's test config ----------------------------------------------------------
File cfg = new File(genTestRes, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
def props = new Properties()
props['android_merged_manifest'] = testManifest.absolutePath
props['android_resource_apk'] = resApk.absolutePath
props['android_merged_assets'] = (appAssets.directory ? appAssets : new File(target, 'no-assets').with { mkdirs(); it }).absolutePath
props['android_custom_package'] = appPackage
cfg.withWriter('UTF-8') { props.store(it, 'written by src/build/android.groovy') }
def r = new org.apache.maven.model.Resource()
r.directory = genTestRes.path
project.addTestResource(r)
