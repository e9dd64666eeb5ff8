// Android build step for plain Maven, run by gmavenplus at generate-sources: unpacks every
// resolved AAR and puts its classes.jar on the class path, links the app's and the libraries'
// resources with aapt into one resources apk, compiles an R class for the app and for each
// library package, and tells Robolectric where the manifest and the apk are.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import javax.tools.ToolProvider

def target = new File(project.build.directory)
def manifest = new File(project.basedir, 'src/main/AndroidManifest.xml')
def appPackage = 'com.soltania.fastnews'
def libs = [:]

project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(target, "aar/${a.groupId}.${a.artifactId}-${a.version}")
    if (!dir.exists()) {
        def zip = new ZipFile(a.file)
        zip.entries().findAll { !it.directory }.each { e ->
            def f = new File(dir, e.name)
            f.parentFile.mkdirs()
            f.bytes = zip.getInputStream(e).bytes
        }
        zip.close()
    }
    def jars = [new File(dir, 'classes.jar')] + (new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') } ?: [])
    def merged = new File(dir, 'classes-merged.jar')
    if (jars.size() > 1 && !merged.exists()) {
        def names = [] as Set
        new ZipOutputStream(new FileOutputStream(merged)).withCloseable { out ->
            jars.each { j ->
                new ZipFile(j).withCloseable { z ->
                    z.entries().findAll { !it.directory && names.add(it.name) }.each { e ->
                        out.putNextEntry(new ZipEntry(e.name))
                        out << z.getInputStream(e)
                        out.closeEntry()
                    }
                }
            }
        }
    }
    a.file = jars.size() > 1 ? merged : jars[0]
    def handler = new DefaultArtifactHandler('aar')
    handler.addedToClasspath = true
    handler.language = 'java'
    a.artifactHandler = handler
    def pkg = (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
    libs[pkg] = dir
}

// aapt v1 reads a copy of each library's res with the aapt2-only syntax written the old way; the
// framework it links against is API 29, so folders for newer APIs and the android: attributes it
// lacks are left out.
def framework = project.properties['framework.res']
def known = (['aapt', 'dump', 'resources', framework].execute().text =~ /android:attr\/(\w+)/).collect { it[1] } as Set
def unknown = { String name -> !known.contains(name) }
// A styleable's index for an attribute left out stays in R, with the id that android-all gives it.
def stripped = [:].withDefault { [] as Set }
def normalize = { File src, File dst ->
    def macros = [:]
    src.eachFileRecurse { f ->
        if (f.name.endsWith('.xml')) (f.text =~ /<macro name="([^"]+)">([^<]*)<\/macro>/).each { macros[it[1]] = it[2] }
    }
    src.eachFileRecurse { f ->
        def qualifier = f.parentFile.name =~ /-v(\d+)/
        if (f.directory || (qualifier && (qualifier[0][1] as int) > 29)) return
        def out = new File(dst, src.toPath().relativize(f.toPath()).toString())
        out.parentFile.mkdirs()
        if (!f.name.endsWith('.xml')) { out.bytes = f.bytes; return }
        def t = f.text.replaceAll(/<macro name="[^"]+">[^<]*<\/macro>/, '')
        macros.each { k, v -> t = t.replace("@macro/$k", v) }
        t = t.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
        t = t.replaceAll(/(<attr name="android:[^"]+")\s+format="[^"]+"/, '$1').replaceAll(/<attr format="[^"]+" (name="android:)/, '<attr $1')
        t = t.replaceAll(/<dimen name="([^"]+)">([^<]*%)<\/dimen>/, '<item type="dimen" name="$1">$2</item>')
        t = t.replaceAll(/(?s)<declare-styleable name="([^"]+)">.*?<\/declare-styleable>/) { block, styleable ->
            block.replaceAll(/<attr name="android:(\w+)"\s*\/>/) { all, name ->
                if (!unknown(name)) return all
                stripped[styleable] << name
                ''
            }
        }
        t = t.replaceAll(/<item name="android:(\w+)">[^<]*<\/item>/) { all, name -> unknown(name) ? '' : all }
        t = t.replaceAll(/\s+android:(\w+)="[^"]*"/) { all, name -> unknown(name) ? '' : all }
        if (f.parentFile.name.startsWith('layout')) t = t.replace('"@id/', '"@+id/')
        out.text = t
    }
}

def resDirs = [new File(project.basedir, 'src/main/res')]
libs.values().each { dir ->
    def res = new File(dir, 'res')
    if (!res.exists()) return
    def fixed = new File(dir, 'res-aapt1')
    fixed.deleteDir()
    normalize(res, fixed)
    resDirs << fixed
}

def aaptDir = new File(target, 'aapt')
aaptDir.mkdirs()
def apk = new File(target, 'resources.ap_')
def cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-crunch', '-M', manifest.path,
           '-I', framework, '-F', apk.path,
           '--output-text-symbols', aaptDir.path, '-J', aaptDir.path]
resDirs.each { cmd += ['-S', it.path] }
def proc = cmd.execute()
def err = new StringBuffer()
proc.consumeProcessErrorStream(err)
proc.inputStream.text
if (proc.waitFor() != 0) throw new RuntimeException("aapt failed:\n$err")

def symbols = [:]
def members = [:].withDefault { [] }
def styleable = null
new File(aaptDir, 'R.txt').eachLine { l ->
    def p = l.split(' ', 4)
    symbols["${p[1]} ${p[2]}"] = l
    if (p[0] == 'int[]') styleable = p[2]
    else if (p[1] == 'styleable') members[styleable] << p[2]
}
def androidAll = project.artifacts.find { it.artifactId == 'android-all' }.file
def androidAttrs = new URLClassLoader([androidAll.toURI().toURL()] as URL[], (ClassLoader) null).loadClass('android.R$attr')
stripped.each { name, attrs ->
    def array = symbols["styleable $name"]
    if (!array) return
    def ids = (array =~ /0x\w+/).collect { Integer.decode(it) }
    def entries = members[name].collect { [it, ids[symbols["styleable $it"].split(' ')[3] as int]] }
    attrs.each { entries << ["${name}_android_$it", androidAttrs.getField(it).getInt(null)] }
    entries.sort { it[1] }
    symbols["styleable $name"] = "int[] styleable $name { ${entries.collect { String.format('0x%08x', it[1]) }.join(', ')} }"
    entries.eachWithIndex { e, i -> symbols["styleable ${e[0]}"] = "int styleable ${e[0]} $i" }
}
def gen = new File(target, 'generated-sources/r')
def sources = []
def writeR = { String pkg, Collection<String> lines ->
    def sb = new StringBuilder("package $pkg;\n\npublic final class R {\n")
    lines.groupBy { it.split(' ')[1] }.each { type, typeLines ->
        sb << "    public static final class $type {\n"
        typeLines.each { l ->
            def p = l.split(' ', 4)
            sb << "        public static final ${p[0]} ${p[2]} = ${p[3]};\n"
        }
        sb << "    }\n"
    }
    sb << "}\n"
    def f = new File(gen, pkg.replace('.', '/') + '/R.java')
    f.parentFile.mkdirs()
    f.text = sb.toString()
    sources << f.path
}
writeR(appPackage, symbols.values())
libs.each { pkg, dir ->
    def r = new File(dir, 'R.txt')
    if (pkg == appPackage || !r.exists()) return
    def own = r.readLines().collect { l -> def p = l.split(' ', 4); symbols["${p[1]} ${p[2]}"] }.findAll { it }
    writeR(pkg, own)
}
def classes = new File(target, 'classes')
classes.mkdirs()
if (ToolProvider.systemJavaCompiler.run(null, null, null, (['-nowarn', '-d', classes.path] + sources) as String[]) != 0)
    throw new RuntimeException('R classes did not compile')

def config = new File(target, 'test-classes/com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = "android_merged_manifest=${manifest.absolutePath}\nandroid_resource_apk=${apk.absolutePath}\n" +
        "android_custom_package=$appPackage\n"
